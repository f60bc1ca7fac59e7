/*
 * Standalone request, not derived from BaseRequest, that sends a platform id, a package name, a
 * source id and an app list built from download entries.
 */
package com.fenneza.appstore.api.params;

import com.fenneza.appstore.config.SdkConfig;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsRequest {

    public static final int MODE_LIST = 1;
    public static final int MODE_DETAIL = 2;

    /**
     * Taken from SdkConfig when the object is constructed.
     */
    @ProtoField(tag = 82)
    public int platform = SdkConfig.getAppId();

    @ProtoField(tag = 100)
    public String packageName;

    @ProtoField(tag = 1544, timeout = 600)
    public List<AppsItem> appList;

    @ProtoField(tag = 5107)
    public int sourceId;

    /**
     * A null or empty downloads list leaves appList untouched, so a reused instance keeps its
     * earlier list. A non-empty one replaces it with new items in input order.
     */
    public AppsRequest fillRequest(String packageName, int sourceId, List<DownloadInfo> downloads) {
        this.packageName = packageName;
        this.sourceId = sourceId;
        if (null != downloads && downloads.size() > 0) {
            appList = new ArrayList<AppsItem>();
            Iterator<DownloadInfo> it = downloads.iterator();
            DownloadInfo temp;
            while (it.hasNext()) {
                temp = it.next();
                appList.add(new AppsItem(temp.mAppID, temp.mVersionCode, temp.mPackageName));
            }
        }
        return this;
    }
}
