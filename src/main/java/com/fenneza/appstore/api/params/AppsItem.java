/*
 * Identity triple of app id, version code and package name, used as the element type of request
 * app lists.
 */
package com.fenneza.appstore.api.params;

import com.mellario.codec.ProtoField;

public class AppsItem {

    /**
     * Has no ProtoField tag, unlike the other two fields.
     */
    public int appId;

    @ProtoField(tag = 2001)
    public int versionCode;

    @ProtoField(tag = 2003)
    public String packageName;

    public AppsItem() {
    }

    public AppsItem(int appId, int versionCode, String packageName) {
        this.appId = appId;
        this.versionCode = versionCode;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppsItem [mAppId=" + appId + ", mVersionCode=" + versionCode
                + ", mPackName=" + packageName + "]";
    }

}
