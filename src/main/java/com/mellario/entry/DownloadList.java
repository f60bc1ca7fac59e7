/*
 * Keeps a synchronized list of DownloadInfo records with lookup by package name and version, plus
 * a set of StateListener callbacks. Subclasses add their own indexes on top and call
 * notifyListeners with a state code; the package-added and package-removed hooks do nothing here,
 * so subclasses can react to them.
 */
package com.mellario.entry;

import com.mellario.receiver.PackageListener;

import java.util.ArrayList;

public class DownloadList implements PackageListener {

	public static interface StateListener {
		void onStateChanged(int type);
	}
	
	/**
	 * Elements must have a non-null mPackageName, since every lookup calls equals on it.
	 */
	protected final ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
	private final ArrayList<StateListener> listeners = new ArrayList<StateListener>(10);
	
	/**
	 * Each listener is called in its own try over a copy of the list, so an exception from one
	 * listener does not skip the listeners after it.
	 */
	protected synchronized void notifyListeners(int type) {
    	synchronized (listeners) {
        	// Iterating a copy lets a listener add or remove listeners from inside its callback
        	// without a ConcurrentModificationException.
        	for (StateListener listener : new ArrayList<StateListener>(listeners)) {
        		try {
            		listener.onStateChanged(type);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
		}
	}

	public synchronized void addListener(StateListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				// Listeners are kept unique by equals, so registering one twice still gives one
				// callback per notification.
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	public synchronized void removeListener(StateListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				if (listeners.contains(listener)) {
					listeners.remove(listener);
				}
			}
		}
	}
	
	public synchronized void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
	
	/**
	 * 根据包名和版本查找某条DownloadInfo记录
	 */
	public synchronized DownloadInfo findByPackageAndVersion(String packageName, int versionCode) {
		int size = downloads.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo di = downloads.get(i);
			if (di.mPackageName.equals(packageName) && di.mVersionCode == versionCode) {
				return di;
			}
		}
		return null;
	}
	
	/**
	 * When several versions of a package are stored, the earliest added one is returned.
	 */
	public synchronized DownloadInfo findByPackage(String packageName) {
		int size = downloads.size();
		for (int i = 0; i < size; i++) {
			DownloadInfo di = downloads.get(i);
			if (di.mPackageName.equals(packageName)) {
				return di;
			}
		}
		return null;
	}

	public synchronized void clear() {
		downloads.clear();
	}
	
	public synchronized void add(DownloadInfo dinfo) {
		// Duplicates are checked with equals, which DownloadInfo does not override, so only the
		// very same instance is skipped.
		if (!downloads.contains(dinfo)) {
			downloads.add(dinfo);
		}
	}
	
	@Override
	public void onPackageAdded(String packageName, int versionCode) {
	}

	public synchronized DownloadInfo removeByPackage(String packageName) {
	    int size = downloads.size();
	    for (int i = 0; i < size; i++) {
			DownloadInfo dinfo = downloads.get(i);
	        if (dinfo.mPackageName.equals(packageName)) {
				return removeItem(dinfo);
			}
		}
	    return null;
	}
	
	/**
	 * Returns the argument only if it was in the list, else null; a null argument also gives null,
	 * which removeByPackageAndVersion relies on when nothing matches.
	 */
	protected synchronized DownloadInfo removeItem(DownloadInfo downloadInfo) {
		return downloads.remove(downloadInfo) ? downloadInfo : null;
	}

	@Override
	public void onPackageRemoved(String packageName, int versionCode, int installLocation) {
	}

	public synchronized DownloadInfo removeByPackageAndVersion(String packageName, int versionCode) {
		DownloadInfo dinfo = findByPackageAndVersion(packageName, versionCode);
		return removeItem(dinfo);
	}

	public synchronized int size() {
		return downloads == null ? 0 : downloads.size();
	}

	/**
	 * Returns the internal list itself rather than a copy, so changes made through it change this
	 * object.
	 */
	public synchronized ArrayList<DownloadInfo> getDownloads() {
		return downloads;
	}

}
