/*
 * Keeps one shared map of download entries, keyed by package name and version code, and updates
 * their states when packages are added or removed. getInstance registers the singleton as a
 * package listener on its first call. unregister removes the listener, clears the map and lets the
 * next getInstance register again. resolve returns the entry already stored for the same package
 * and version; otherwise it stores the new entry and derives its state from the installed version.
 * All map access synchronizes on the singleton instance.
 */
package com.mellario.account;

import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;
import com.mellario.receiver.PackageListener;
import com.mellario.receiver.PackageReciver;

import java.util.HashMap;

public class DownloadTracker implements PackageListener {

	private static final DownloadTracker instance;
	private static final HashMap<String, DownloadInfo> downloads;
	private static boolean registered;
	static {
		instance = new DownloadTracker();
		downloads = new HashMap<String, DownloadInfo>();
	}
	
	private DownloadTracker() {}
	
	public static DownloadTracker getInstance() {
		// The flag keeps later calls from adding the listener twice; after unregister it is false,
		// so the next call adds it again.
		if (!registered) {
			registered = true;
			PackageReciver.addListener(instance);
		}
		return instance;
	}
	
	public static void unregister() {
		PackageReciver.removeListener(instance);
		downloads.clear();
		registered = false;
	}
	
	public DownloadInfo resolve(DownloadInfo info) {
		if (info == null ) {
			return null;
		}
		DownloadTracker tracker = getInstance();
		
		// Null means either the entry was just stored or its mAppID is -1 and nothing was stored;
		// in both cases the given entry's state is derived from the installed package.
		DownloadInfo saved = tracker.getOrPut(info);
		if (saved == null) {
			DownloadInfo installed = InstalledManager.getInstance().findByPackage(info.mPackageName);
			// Installed 3, given 4: an entry still in STATUS_INIT becomes STATUS_UPDATE. Installed
			// 4, given 4: it becomes STATUS_INSTALLED. Installed 5, given 4: the state is left
			// unchanged.
			if (installed != null) {
				//new version
				if (installed.mVersionCode < info.mVersionCode) {
					//新版可更新
					if (info.getState() == DownloadInfo.STATUS_INIT) {
						info.setState(DownloadInfo.STATUS_UPDATE);
					}
					//已安装
				} else if (installed.mVersionCode == info.mVersionCode) {
					info.setState(DownloadInfo.STATUS_INSTALLED);
				}
			}
		} else {
			info = saved;
		}
		return info;
	}
	

	@Override
	public void onPackageRemoved(String packageName,int versionCode, int installLocation) {
		if (instance != null) {
			synchronized (instance) {
				// Only the entry for the exact removed version is reset; other versions of the
				// same package keep their state.
				DownloadInfo info = find(packageName, versionCode);
				if (info != null) {
					info.setState(DownloadInfo.STATUS_INIT);
				}
			}
		}
	}
	@Override
	public void onPackageAdded(String packageName, int versionCode) {
		if (instance != null) {
			synchronized (instance) {
				DownloadInfo info = find(packageName, versionCode);
				if (info != null) {
					info.setState(DownloadInfo.STATUS_INSTALLED);
				}
			}
		}
	}
	
	//---------------------------------------------------
	
	public DownloadInfo getOrPut(DownloadInfo info) {
		// Entries with mAppID -1 are never stored and give null, just as a fresh insert does.
		if (info.mAppID != -1) {
			// The key is the package name, a colon, then the version code; "com.a" and 3
			// give "com.a:3". find builds the same key.
			String key = info.mPackageName + ":" + info.mVersionCode;
			DownloadInfo saved = null;
			synchronized (instance) {
				saved = downloads.get(key);
				if (saved == null) {
					downloads.put(key, info);
				}
			}
			if (saved != null) {
				return saved;
			}
		}
		return null;
	}
	
	public DownloadInfo find(String pkg, int versionCode) {
		String key = pkg + ":" + versionCode;
		synchronized (instance) {
			return downloads.get(key);
		}
	}
	
}
