/*
 * Passes each message delivered on its looper thread back to the owning ResponseHandler's
 * dispatchMessage, which runs the matching callback.
 */
package com.velnenia.login;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
    final ResponseHandler responseHandler;

    UiHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.responseHandler.dispatchMessage(message);
    }
}
