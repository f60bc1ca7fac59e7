/*
 * Request subclass whose newResult gives the AppListResponse that fetchPushApps casts.
 */
package com.fenneza.appstore.api;

import com.mellario.codec.Request;

class AppPushTask extends Request {

    @Override
    protected AppListResponse newResult() {
        return new AppListResponse();
    }

}
