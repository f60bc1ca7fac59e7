/*
 * Request that carries an app list, built from download entries by fillAppList, together with the
 * base fields and a type byte.
 */
package com.fenneza.appstore.api.params;

import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsListRequest extends BaseRequest {

    @ProtoField(tag = 56)
    private byte type;

    @ProtoField(tag = 1544, timeout = 600)
    public List<AppsItem> appList;

    /**
     * The type byte is set on every call. A null or empty list leaves appList as it was, which is
     * null on a fresh object rather than an empty list.
     */
    public AppsListRequest fillAppList(List<DownloadInfo> downloads) {
        type = DeviceInfo2.densityLevel;
        if (null != downloads && downloads.size() > 0) {
            appList = new ArrayList<AppsItem>();
            Iterator<DownloadInfo> it = downloads.iterator();
            DownloadInfo temp;
            while (it.hasNext()) {
                temp = it.next();
                // Only the app id, version code and package name of each entry are kept, in input
                // order.
                appList.add(new AppsItem(temp.mAppID, temp.mVersionCode, temp.mPackageName));
            }
        }
        return this;
    }
}
