/*
 * A static entry point for the host app: init builds one FennezaApplication, gives it the host
 * Application as its context and calls onCreate, and onDestroy calls onTerminate on it. The list
 * getters return FennezaApplication's static update and flow-package lists, or null or 0 while
 * those are unset. The start methods check their input, or record a network stat, before they open
 * an activity. The listener methods pass through to FennezaApplication's update listener list.
 */
package com.fenneza.appstore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DataLoader;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.util.List;

public class FennezaManager {
    /**
     * Null until init runs; after that it stays set, including after onDestroy.
     */
    private static FennezaApplication mpApplication = null;

    public static void AppRequest() {
        try {
            DataLoader.startPreload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared static list itself, so callers see later changes and share its contents.
     */
    public static List<DownloadInfo> GetAppUpdateInfo() {
        List<DownloadInfo> responseDataList = null;
        if (FennezaApplication.appUpdateList != null) {
            return FennezaApplication.appUpdateList;
        }
        return responseDataList;
    }

    public static List<DownloadInfo> GetFlowPackageInfo() {
        List<DownloadInfo> responseDataList = null;
        if (FennezaApplication.flowPackageList != null) {
            return FennezaApplication.flowPackageList;
        }
        return responseDataList;
    }

    public static int getAppUpdateListSize() {
        int size = 0;
        if (FennezaApplication.appUpdateList != null) {
            return FennezaApplication.appUpdateList.size();
        }
        return size;
    }

    public static int getFlowPackageListSize() {
        int size = 0;

        if (FennezaApplication.flowPackageList != null) {
            return FennezaApplication.flowPackageList.size();
        }
        return size;
    }

    public static void init(Application application) {
        // Only the first call has any effect; a later call with another Application is ignored.
        if (mpApplication == null) {
            mpApplication = new FennezaApplication();
            mpApplication.setAppContext(application);

            mpApplication.onCreate();
        }
    }

    public static void onDestroy() {
        if (mpApplication != null) {
            // Does not clear mpApplication, so a later init call creates no new instance.
            mpApplication.onTerminate();
        }
    }

    /**
     * 0x001 应用商城检测到升级 0x002 应用商城检测到流量包
     */
    public static void registerAppUpdateAndFlowPackageListener(
            AppUpdateAndFlowPackageListener listener) {
        FennezaApplication.addUpdateListener(listener);
    }

    public static void startAppDetail(Context context, DownloadInfo info) {
        // An mAppID of -1 is treated as an invalid record.
        if (info == null || info.mAppID == -1) {
            Log.e("FennezaManager", "download info invalid");
            return;
        }
        AppUtils.startAppDetail(context, info);
    }

    public static void startAppDetail(Context context, String packageName, String appId) {
        if (!SdkConfig.isCacheEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appId)) {
            Log.e("FennezaManager", "download info invalid");
            return;
        }
        // appId must be a decimal integer, because Integer.parseInt throws NumberFormatException
        // otherwise.
        AppUtils.startTrafficZoneDetail(context, packageName, Integer.parseInt(appId));
    }

    /**
     * 打开应用商城
     */
    public static void startAppstore(Context context) {
        // Records stat 1 for the store, or 3 for the task center below, with 2 on a mobile network
        // and 1 otherwise.
        BuryReporter.saveNetworkStat(1, (HttpHelper.isMobileNetwork()) ? 2 : 1);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开任务中心
     */
    public static void startTaskCenter(Context context) {
        BuryReporter.saveNetworkStat(3, (HttpHelper.isMobileNetwork()) ? 2 : 1);
        Intent intent = new Intent(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    public static void unregisterAppUpdateAndFlowPackageListener(
            AppUpdateAndFlowPackageListener listener) {

        FennezaApplication.removeUpdateListener(listener);
    }

}
