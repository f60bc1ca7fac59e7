/*
 * Singleton registry of installed apps. Records go into the inherited list and into the static
 * installedMap keyed by package name, where a later record for the same package replaces the
 * earlier one. Additions can post STATUS_INSTALLED, and item removals post STATUS_DELETE, through
 * a main-looper handler.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledManager extends DownloadList {
	
	public final static Map<String, DownloadInfo> installedMap = new HashMap<String, DownloadInfo>(100);
	
	private static InstalledManager instance;
	private static boolean initialized;
	private Handler handler;

	private InstalledManager() {
		handler = new InstalledHandler(this, Looper.getMainLooper());
	}
	
	/**
	 * Sets initialized on every call, so isInitialized reports whether getInstance has run since
	 * the last reset.
	 */
	public static InstalledManager getInstance() {
		initialized = true;
		if (instance == null) {
			instance = new InstalledManager();
		}
		return instance;
	}
	
	public static final boolean isInitialized() {
		return initialized;
	}

	/**
	 * Drops the instance and the map; the next getInstance builds a new instance with an empty
	 * list and no listeners.
	 */
	public static void reset() {
		instance = null;
		initialized = false;
		installedMap.clear();
	}

	public DownloadInfo addInstalled(DownloadInfo downloadInfo, boolean notify) {
	    super.add(downloadInfo);
	    installedMap.put(downloadInfo.mPackageName, downloadInfo);
        if (notify) {
        	notifyState(DownloadInfo.STATUS_INSTALLED);
        }
        return downloadInfo;
	}

	@Override
	public void add(DownloadInfo downloadInfo) {
		super.add(downloadInfo);
		installedMap.put(downloadInfo.mPackageName, downloadInfo);
	}

	/**
	 * Every element must be a DownloadInfo or the cast throws, and no notification is posted for
	 * the batch.
	 */
	public void addAll(List<Condition> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo downloadInfo = (DownloadInfo) list.get(i);
			installedMap.put(downloadInfo.mPackageName, downloadInfo);
			addInstalled(downloadInfo, false);
		}
	}

	public void notifyState(int state) {
		Message.obtain(handler, state).sendToTarget();
	}

	@Override
	public DownloadInfo removeItem(DownloadInfo downloadInfo) {
		super.removeItem(downloadInfo);
		if (installedMap.get(downloadInfo.mPackageName) == downloadInfo) {
			installedMap.remove(downloadInfo.mPackageName);
		}
		notifyState(DownloadInfo.STATUS_DELETE);
		return downloadInfo;
	}
	
	@Override
	public DownloadInfo removeByPackage(String packageName) {
		// Calls the base removeItem, so no STATUS_DELETE is posted; an unknown package yields
		// null.
		return super.removeItem(installedMap.remove(packageName));
	}

	@Override
	public DownloadInfo removeByPackageAndVersion(String packageName, int versionCode) {
		// The version is not compared: the package's mapped record is removed whatever its
		// version.
		return super.removeItem(installedMap.remove(packageName));
	}

	@Override
	public DownloadInfo findByPackage(String packageName) {
		int size = downloads.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo dinfo = downloads.get(i);
			if (dinfo.mPackageName.equals(packageName)) {
				return dinfo;
			}
		}
		return null;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		installedMap.clear();
	}
}
