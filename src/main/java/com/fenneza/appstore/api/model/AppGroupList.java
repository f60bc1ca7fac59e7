/*
 * Decoded, titled list of app items that it converts into download entries once and then caches
 * for every later call.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class AppGroupList {
    @ProtoField(tag = 1)
    public int index;

    @ProtoField(tag = 3502)
    public String title;

    @ProtoField(tag = 3504)
    private List<AppItem> appItems;

    private List<DownloadInfo> cachedDownloadInfos;

    public List<DownloadInfo> toDownloadInfos() {
        // Once a list is cached it is returned as is, so later changes to appItems are not
        // reflected.
        if (null != cachedDownloadInfos) {
            return cachedDownloadInfos;
        }

        // A null or empty appItems leaves the cache null, so the method returns null and tries the
        // conversion again on the next call.
        if (null != appItems && appItems.size() > 0) {
            cachedDownloadInfos = new ArrayList<DownloadInfo>();
            for (AppItem item : appItems) {
                cachedDownloadInfos.add(AppItem.toDownloadInfo(item));
            }
        }
        return cachedDownloadInfos;
    }
}
