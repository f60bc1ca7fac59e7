/*
 * Fetches an app's detail by key from the APP_KEY_DETAIL path, reusing a RankRequest as its
 * parameters, and rewrites escaped line breaks in the introduction before returning it.
 */
package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.model.AppInfo;
import com.fenneza.appstore.api.params.RankRequest;
import com.mellario.codec.CachedRequest;
import com.mellario.net.TaskException;

/**
 * 应用详情,根据key
 */
public class AppKeyDetailRequest extends CachedRequest {

    private RankRequest params;

    private AppKeyDetailRequest(RankRequest params) {
        this.params = params;
    }

    public static AppInfo fetchKeyDetail(RankRequest params) throws TaskException {
        AppKeyDetailRequest task = new AppKeyDetailRequest(params);
        AppInfo info = (AppInfo) task.fetchSimple(params, ApiPaths.APP_KEY_DETAIL);
        if (info != null && !TextUtils.isEmpty(info.introduction)) {
            // Same rewrite as fetchAppDetail: the typed escapes \n\r, with or without a space
            // between them, become a real CR LF pair.
            info.introduction = info.introduction.replaceAll("\\\\n\\\\r", "\\\r\\\n");
            info.introduction = info.introduction.replaceAll("\\\\n \\\\r", "\\\r\\\n");
        }
        return info;
    }

    @Override
    protected String cacheKey() {
        // Only offset enters the key, so requests that differ in other RankRequest fields share
        // one key; offset 3 gives tz_detail_3.
        return "tz_detail_" + params.offset;
    }

    @Override
    protected AppInfo newResult() {
        return new AppInfo();
    }

}
