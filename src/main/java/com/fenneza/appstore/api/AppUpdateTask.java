/*
 * Request subclass whose newResult gives the AppListResponse that fetchUpdateApps casts.
 */
package com.fenneza.appstore.api;

import com.mellario.codec.Request;

class AppUpdateTask extends Request {

    @Override
    protected AppListResponse newResult() {
        return new AppListResponse();
    }

}
