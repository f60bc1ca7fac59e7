/*
 * Singleton download registry that keeps every record in the inherited list and also files each
 * one into the static finishedList or unfinishedList by its state. Each change can post the state
 * code to a main-looper handler, which later calls notifyListeners on the main thread, so
 * listeners run after the posting call returns. The instance registers with PackageReciver, and
 * onPackageAdded removes the record with that package and version. release unregisters the
 * instance and clears the lists, so the next getInstance builds a fresh one.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.receiver.PackageReciver;

import java.util.ArrayList;

public class DownloadManager extends DownloadList {
	
	public final static ArrayList<DownloadInfo> unfinishedList = new ArrayList<DownloadInfo>(50);
	public final static ArrayList<DownloadInfo> finishedList = new ArrayList<DownloadInfo>(50);
	
	private static DownloadManager instance;
	private static boolean registered;
	
	private Handler handler;

	private DownloadManager() {
		if (handler == null) {
			handler = new DownloadManagerHandler(this, Looper.getMainLooper());
		}
	}
	
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		// Registration is tracked apart from creation, so a getInstance call after release
		// registers the new instance again.
		if (!registered) {
			PackageReciver.addListener(instance);
			registered = true;
		}
		return instance;
	}
	
	public static void release() {
		if (instance != null) {
			instance.clearListeners();
		}
        DownloadManager.finishedList.clear();
        DownloadManager.unfinishedList.clear();
        PackageReciver.removeListener(instance);
        DownloadManager.registered = false;
        instance = null;
	}

	/**
	 * Adds to the base list, then to finishedList when the state is STATUS_FINISHED or to
	 * unfinishedList for any other state, then calls refresh; with notify set, it posts the
	 * record's state.
	 */
	public DownloadInfo addDownload(DownloadInfo downloadInfo, boolean notify) {
	    super.add(downloadInfo); 
        if (downloadInfo.getState() == DownloadInfo.STATUS_FINISHED) {
        	if (!finishedList.contains(downloadInfo)) {
            	finishedList.add(downloadInfo);
        	}
        } else {
        	if (!unfinishedList.contains(downloadInfo)) {
            	unfinishedList.add(downloadInfo);
        	}
        }
        refresh();
        if (notify) {
        	notifyState(downloadInfo.getState());
        }
        return downloadInfo;
	}
	
	/**
	 * Files the record exactly as addDownload does, but does not call refresh.
	 */
	public DownloadInfo addDownloadSilently(DownloadInfo downloadInfo, boolean notify) {
	    super.add(downloadInfo); 
        if (downloadInfo.getState() == DownloadInfo.STATUS_FINISHED) {
        	if (!finishedList.contains(downloadInfo)) {
            	finishedList.add(downloadInfo);
        	}
        } else {
        	if (!unfinishedList.contains(downloadInfo)) {
            	unfinishedList.add(downloadInfo);
        	}
        }
        if (notify) {
        	notifyState(downloadInfo.getState());
        }
        return downloadInfo;
	}

	public void refresh() {
	}

	@Override
	public void clear() {
		super.clear();
		unfinishedList.clear();
		finishedList.clear();
	}
	
	@Override
	public void onPackageAdded(String packageName, int versionCode) {
		this.removeByPackageAndVersion(packageName, versionCode);
	}

	@Override
	public DownloadInfo removeByPackage(String packageName) {
	    DownloadInfo info = super.removeByPackage(packageName);
	    if (info != null) {
	    	finishedList.remove(info);
	    	unfinishedList.remove(info);
	    }
	    return info;
	}

    @Override
    public DownloadInfo removeByPackageAndVersion(String packageName, int versionCode) {
        DownloadInfo info = super.removeByPackageAndVersion(packageName, versionCode);
        if (info != null) {
        	finishedList.remove(info);
        	unfinishedList.remove(info);
        }
        return info;
    }

	/**
	 * Message.obtain puts the state into msg.what; the handler passes it to notifyListeners on the
	 * main thread after this method returns.
	 */
	public void notifyState(int state) {
		if (handler != null) {
			Message.obtain(handler, state).sendToTarget();
		}
	}

	/**
	 * Returns null and changes nothing when the record is not in the base list; otherwise it
	 * removes the record from the list matching its current state and posts STATUS_DELETE.
	 */
	public DownloadInfo removeDownload(DownloadInfo downloadInfo, boolean notify) {
		DownloadInfo info = super.removeItem(downloadInfo);
		if (info == null) {
			return null;
		}
		refresh();
		if (info.getState() == DownloadInfo.STATUS_FINISHED) {
			finishedList.remove(info);
		} else {
			unfinishedList.remove(info);
		}
		if (notify) {
			notifyState(DownloadInfo.STATUS_DELETE);
		}
		return info;
	}

	/**
	 * Moves a record between lists by its current state: DELETE removes it everywhere, FINISHED
	 * moves it to finishedList, and FAILURE, PAUSE, WAIT and RESUME keep it in unfinishedList. Any
	 * other state, e.g. INSTALLED, drops it from both static lists while it stays in the base
	 * list.
	 */
	public void updateState(DownloadInfo di, boolean notify) {
		int state = di.getState();
		if (state == DownloadInfo.STATUS_DELETE) {
			if (!finishedList.remove(di)) {
		        unfinishedList.remove(di);
			}
			super.removeItem(di);
		} else {
			boolean inFinished = finishedList.contains(di);
			boolean inUnfinished = unfinishedList.contains(di);
			if (state == DownloadInfo.STATUS_FINISHED) {
				if (!inFinished) {
			        finishedList.add(di);
				}
				if (inUnfinished) {
					unfinishedList.remove(di);
				}
			} else {
				if (inFinished) {
					finishedList.remove(di);
				}
				if (state == DownloadInfo.STATUS_FAILURE || state == DownloadInfo.STATUS_PAUSE || state == DownloadInfo.STATUS_WAIT || state == DownloadInfo.STATUS_RESUME) {
					if (!inUnfinished) {
				        unfinishedList.add(di);
					}					
				} else if (inUnfinished){
			        unfinishedList.remove(di);
				}
			}
		}
		if (notify) {
			notifyState(di.getState());
		}
	}

}
