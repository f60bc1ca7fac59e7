/*
 * Reacts to package install and removal broadcasts by keeping FennezaApplication.appUpdateList
 * current and notifying update listeners when it changes. On install it also uploads an install
 * record for tracked downloads and may delete the downloaded APK file.
 */
package com.fenneza.appstore;

import com.fenneza.appstore.install.InstallLogSender;
import com.fenneza.appstore.install.InstallRequest;
import com.fenneza.appstore.util.CacheManager;
import com.fenneza.appstore.util.LogUtil;
import com.fenneza.appstore.util.PreferenceUtil;
import com.mellario.account.DownloadTracker;
import com.mellario.entry.DownloadInfo;
import com.mellario.receiver.PackageReciver;

class PackageChangeReceiver extends PackageReciver {
    final FennezaApplication application;

    PackageChangeReceiver(FennezaApplication app) {
        super();
        this.application = app;
    }

    @Override
    public void onPackageAdded(String packageName, int versionCode) {
        // Under the list's monitor, finds the first entry matching both the package name and the
        // version code, removes it and posts an update notification.
        if (FennezaApplication.appUpdateList != null) {
            int idx = -1;
            synchronized (FennezaApplication.appUpdateList) {
                int size = FennezaApplication.appUpdateList.size();
                int i = 0;
                while (i < size) {
                    DownloadInfo info = FennezaApplication.appUpdateList
                            .get(i);
                    // A different version of the same package does not match, so an install of
                    // version 41 leaves a pending update to version 42 in the list.
                    if (!info.mPackageName.equals(packageName)
                            || versionCode != info.mVersionCode) {
                        i++;
                    } else {
                        idx = i;
                        break;
                    }
                }
                if (idx != -1) {
                    FennezaApplication.appUpdateList.remove(idx);
                    FennezaApplication.notifyUpdateChanged();
                }
            }
        }
        DownloadInfo info = DownloadTracker.getInstance().find(
                packageName, versionCode);
        // An install record is uploaded only when DownloadTracker knows this exact package and
        // version.
        if (info != null) {
            InstallRequest req = new InstallRequest();
            req.addAppRecord(0, info);
            InstallLogSender sender = new InstallLogSender();
            sender.upload(req);
        }
        // APK deletion is on unless the preference is explicitly false, and needs a tracked record
        // with a file path.
        if (PreferenceUtil.getBoolean("pref_delete_apk_after_install", true)
                && info != null && info.mFilePath != null) {
            LogUtil.logError(FennezaApplication.TAG,
                    "delete " + info.mFilePath);
            CacheManager.deleteFile(info.mFilePath);
        }
    }

    @Override
    public void onPackageRemoved(String packageName, int data,
                                 int replacing) {
        // Removal matches by package name alone, and only the first match is dropped.
        if (FennezaApplication.appUpdateList != null) {
            int idx = -1;
            synchronized (FennezaApplication.appUpdateList) {
                int size = FennezaApplication.appUpdateList.size();
                int i = 0;
                while (i < size) {
                    if (FennezaApplication.appUpdateList.get(i).mPackageName
                            .equals(packageName)) {
                        idx = i;
                        break;
                    }
                    i++;
                }
                if (idx != -1) {
                    DownloadInfo info = FennezaApplication.appUpdateList
                            .remove(idx);
                    // Only an entry still in the update state is also reported to DownloadTracker,
                    // with -1 as the third argument.
                    if (info != null && info.getState() == DownloadInfo.STATUS_UPDATE) {
                        DownloadTracker.getInstance().onPackageRemoved(
                                info.mPackageName, info.mVersionCode, -1);
                    }
                    FennezaApplication.notifyUpdateChanged();
                }
            }
        }
    }
}
