/*
 * Completes the activity report from UserActiveReporter asynchronously. A response body is logged,
 * and a failure or an error while reading the body is only printed.
 */
package com.velnenia.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class UserActiveCallback implements Callback {

    @Override
    public final void onResponse(Response response) throws IOException {
        try {
            LogUtils.debug("user active=" + response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Request request, IOException error) {
        error.printStackTrace();
    }

}
