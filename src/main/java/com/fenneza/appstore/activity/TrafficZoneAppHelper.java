/*
 * Static helpers for a fixed list of four package names. One tests whether a package is in the
 * list. The other returns the installed manager's downloads and, as a side effect, rebuilds a
 * shared map of version codes for whichever of the four packages the manager can find.
 */
package com.fenneza.appstore.activity;

import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficZoneAppHelper {

    public static final String[] packages = { "com.android.systemplus", "com.mellario.suit",
            "com.fenneza.landlordlua", "com.fenneza.traffic.surface" };

    /**
     * Shared static state that maps package name to version code. It is refreshed only by
     * getDownloadInfoList.
     */
    public static final HashMap<String, Integer> versionCodes = new HashMap<String, Integer>();

    public static List<DownloadInfo> getDownloadInfoList() {
        ArrayList<DownloadInfo> list = InstalledManager.getInstance().getDownloads();
        int packageLength = packages.length;
        // The map is cleared first so packages that are no longer found drop out. If only one of
        // the four is found, the map ends with one entry.
        versionCodes.clear();
        for (int i = 0; i < packageLength; i++) {
            DownloadInfo downloadInfo = InstalledManager.getInstance().findByPackage(packages[i]);
            if (downloadInfo != null) {
                versionCodes.put(downloadInfo.mPackageName, downloadInfo.mVersionCode);
            }
        }
        // The returned list is the whole downloads list and is not filtered to the four packages.
        return list;
    }

    public static final boolean isTrafficZoneApp(String packageName) {
        // A null name returns false, and any other name is matched exactly against the list.
        if (packageName != null) {
            for(String str : packages) {
               if(packageName.equals(str)) {
                   return true;
               }
            }
        }
        return false;
    }
}
