/*
 * Handles package added and removed broadcasts. It updates the download tracker record, the
 * installed list and the apk database, then calls its own hooks and every registered
 * PackageListener, and finally passes the action to onAction for subclasses. The listener list is
 * static and guarded by synchronizing on it, so registrations are shared by all receiver
 * instances.
 */
package com.mellario.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenneza.appstore.activity.TrafficZoneAppHelper;
import com.mellario.account.DownloadTracker;
import com.mellario.download.DownloadDatabase.ApkInfoDao;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用包操作广播受器
 */
public class PackageReciver extends BroadcastReceiver implements PackageListener {
	static final int TYPE_ADDED = 0;
	static final int TYPE_REMOVED = 1;

	/**
	 * Shared by every receiver instance because it is static; addListener rejects duplicates and
	 * null.
	 */
	private static final ArrayList<PackageListener> listeners = new ArrayList<PackageListener>(10);

	/**
	 * Callers pass the version code as appId and -1 as versionCode, so listeners get the version
	 * code as their second argument and -1 as the removal flag. The receiver's own hooks run
	 * before the listeners. Iterating a copy lets a listener add or remove listeners during
	 * dispatch.
	 */
	private void dispatchPackageEvent(final int requestCode, final String name, final int appId, int versionCode) {
		synchronized (listeners) {
			if (requestCode == TYPE_ADDED) {
				onPackageAdded(name, appId);
				for (PackageListener listener : new ArrayList<PackageListener>(listeners)) {
					listener.onPackageAdded(name, appId);
				}
			} else if (requestCode == TYPE_REMOVED) {
				onPackageRemoved(name, appId, versionCode);
				for (PackageListener listener : new ArrayList<PackageListener>(listeners)) {
					listener.onPackageRemoved(name, appId, versionCode);
				}
			}
		}
	}

	public static void removeListener(PackageListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				int pos = listeners.indexOf(listener);
				if (pos != -1)
					listeners.remove(pos);
			}
		}
	}

	public static void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public static void addListener(PackageListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				if (!listeners.contains(listener))
					listeners.add(listener);
			}
		}
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		getClass().getName();
		final String action = intent.getAction();
		if (action.equals(PackageListener.ACTION_PACKAGE_ADDED)) {
			// 去掉 "package:" 前缀
			final String packageName = intent.getDataString().substring(8);
			final PackageManager pm = context.getPackageManager();
			final PackageInfo pInfo;
			try {
				// If the package can no longer be looked up, the method returns before saving,
				// dispatching or calling onAction.
				pInfo = pm.getPackageInfo(packageName, 0);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			DownloadTracker dt = DownloadTracker.getInstance();
			// A package with no matching tracked download gets a new record with mAppID -1, filled
			// from the installed package.
			DownloadInfo info = dt.find(packageName, pInfo.versionCode);
			if (null == info) {
				info = new DownloadInfo();
				info.mAppID = -1;
				info.mPackageName = packageName;
				info.mVersionCode = pInfo.versionCode;
				info.mVersionName = pInfo.versionName;
				info.mFileSize = (int) new File(pInfo.applicationInfo.sourceDir).length();
				info.mAppName = pInfo.applicationInfo.loadLabel(pm).toString();
			}
			info.setState(DownloadInfo.STATUS_INSTALLED);
			if (InstalledManager.isInitialized())
				InstalledManager.getInstance().addInstalled(info, true);
			ApkInfoDao.getInstance(context.getApplicationContext()).saveInfo(info);
			dispatchPackageEvent(TYPE_ADDED, packageName, info.mVersionCode, -1);
		} else if (action.equals(PackageListener.ACTION_PACKAGE_REMOVED)) {

			// substring(8) drops the "package:" prefix of the data URI.
			final String packageName = intent.getDataString().substring(8);
			// When this app itself is removed, the method returns early and skips onAction too.
			if (packageName.equals(context.getPackageName())) {
				return;
			}
			int versionCode = 0;
			// The version code is read before the installed entry is removed. If none is known,
			// TrafficZoneAppHelper is tried, and otherwise 0 is dispatched.
			DownloadInfo info = InstalledManager.installedMap.get(packageName);
			if (info != null) {
				versionCode = info.mVersionCode;
				if (InstalledManager.isInitialized())
					InstalledManager.getInstance().removeByPackage(packageName);
			}
			ApkInfoDao.getInstance(context.getApplicationContext()).deletePackage(packageName);
			if (versionCode == 0) {
				if (TrafficZoneAppHelper.versionCodes.get(packageName) != null) {
					versionCode = TrafficZoneAppHelper.versionCodes.get(packageName).intValue();
				}
			}
			dispatchPackageEvent(TYPE_REMOVED, packageName, versionCode, -1);
		}
		onAction(context, action, intent);
	}

	@Override
	public void onPackageAdded(String packageName, int appId) {

	}

	@Override
	public void onPackageRemoved(String packageName, int appId, int flag) {

	}

	protected void onAction(Context context, String action, Intent intent) {

	}

}
