/*
 * Fetches one app's detail from the APP_DETAIL path and rewrites escaped line breaks in its
 * introduction before returning it. The nested params object is kept so that cacheKey can build
 * its key from appId, channelName and flag.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.model.AppInfo;
import com.mellario.codec.CachedRequest;
import com.mellario.net.TaskException;

/**
 * 应用详情
 */
public class AppDetailRequest extends CachedRequest {
    private com.fenneza.appstore.api.params.AppDetailRequest request;

    private AppDetailRequest(com.fenneza.appstore.api.params.AppDetailRequest request){
        this.request = request;
    }

    public static AppInfo fetchAppDetail(com.fenneza.appstore.api.params.AppDetailRequest request) throws TaskException {
        AppDetailRequest task = new AppDetailRequest(request);
        AppInfo info = (AppInfo) task.fetchSimple(request, ApiPaths.APP_DETAIL);
        if (info != null && !TextUtils.isEmpty(info.introduction)) {
            // Turns the typed text backslash-n backslash-r into a real CR LF pair, so "a\n\rb"
            // written as plain characters becomes a, CR, LF, b; the next line does the same where
            // a space sits between the two escapes.
            info.introduction = info.introduction.replaceAll("\\\\n\\\\r", "\\\r\\\n");
            info.introduction = info.introduction.replaceAll("\\\\n \\\\r", "\\\r\\\n");
        }
        return info;
    }

    @Override
    protected String cacheKey() {
        // flag is cast to int before joining, e.g. appId 7, channel abc and flag 1 give
        // detail_7_abc_1.
        return "detail_" + request.appId + "_" + request.channelName + "_" + (int) request.flag;
    }

    @Override
    protected AppInfo newResult() {
        return new AppInfo();
    }
}
