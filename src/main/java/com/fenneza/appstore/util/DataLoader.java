/*
 * Runs the store's server fetches on plain threads and stores the results in FennezaApplication
 * static fields. The main loaders each guard their work with their own lock and a flag, so each
 * fetch happens once. GuessLikeLoader fetches updates and pushed apps, merges them into
 * appUpdateList, marks the row that shows the guess panel and saves part of the list.
 * CachedListLoader fills flowPackageList. Both then post to the main-looper handler. ListLoader
 * and PushListLoader fill pendingList and installedList without posting anything.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.api.AppListResponse;
import com.fenneza.appstore.api.SdkGuessResponse;
import com.fenneza.appstore.api.params.AppsListRequest;
import com.fenneza.appstore.api.params.AppsRequest;
import com.mellario.buried.SessionManager;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background threads store server lists in FennezaApplication static fields, then post to the
 * main-thread handler: what 1 for the update list, what 2 for the flow list.
 */
public class DataLoader {
	/**
	 * Update lists shorter than this are shown as fetched, with no pushed item inserted.
	 */
	public static final int MIN_LIST_SIZE = 6;
	
	private static Handler handler = new MessageHandler(Looper.getMainLooper());
	
	public static void startPreload() {
		// Skipped when InstalledManager holds no entries.
		if (InstalledManager.getInstance().size() > 0) {
			new GuessLikeLoader().start();
		}

		if (SdkConfig.isPrefetchEnabled()) {
			new CachedListLoader().start();
		}
	}

	public static void startGuessLoading() {
		if (InstalledManager.getInstance().size() > 0) {
			new GuessLikeLoader().start();
		}
	}
	
	public static void startListLoad() {
		new ListLoader().start();
	}
	
	static class ListLoader extends Thread {
		@Override
		public void run() {
			synchronized (FennezaApplication.syncLock) {
				// After the first run has fetched and set isPaused, later runs return at once for
				// as long as it stays true.
				if (FennezaApplication.isPaused) {
					return;
				}
				List<DownloadInfo> resultList = null;
				try {
					AppsRequest request = new AppsRequest().
							fillRequest(SessionManager.getSessionId(),
							        1, 
									InstalledManager.getInstance().getDownloads());
					resultList = SdkGuessResponse.fetchSdkGuess(request);
				} catch (TaskException e) {
					e.printStackTrace();
				}
				
				FennezaApplication.pendingList = resultList;
				FennezaApplication.isPaused = true;
			}
		}
		
		private String readResponseText() {
			String content = "";
			
			byte[] data;
			try {
				// Returns "" when the request throws, returns no data, or cannot be decoded as
				// UTF-8.
				data = SessionManager.requestSessionBytes((short) 0);
				if (data != null) {
					try {
						content = new String(data, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} catch (TaskException e) {
				e.printStackTrace();
			}
			
			return content;
		}
	}
	
	static class PushListLoader extends Thread {
		@Override
		public void run() {
			// Same request as ListLoader, but with 2 instead of 1 as the second argument and
			// without a lock or done flag; a failure leaves installedList null.
			List<DownloadInfo> resultList = null;
			try {
				AppsRequest request = new AppsRequest().
						fillRequest(SessionManager.getSessionId(), 
		                2, 
		                InstalledManager.getInstance().getDownloads());
		        resultList = SdkGuessResponse.fetchSdkGuess(request);
			} catch (TaskException e) {
				e.printStackTrace();
			}
			
			FennezaApplication.installedList = resultList;
		}
	}
	
	static class GuessLikeLoader extends Thread {
		private void buildGuessList() {
			FennezaApplication.appUpdateList = new ArrayList<DownloadInfo>();
	    	if (FennezaApplication.updateInfoList != null) {
		    	int listSize = FennezaApplication.updateInfoList.size();
		    	// With fewer than MIN_LIST_SIZE updates, or no pushed entries, the updates are
		    	// copied over unchanged.
		    	if (listSize < MIN_LIST_SIZE) {
		    		for (int i = 0; i < listSize; ++i) {
		    			FennezaApplication.appUpdateList.add(FennezaApplication.updateInfoList.get(i));
		    		}
		    		return;
		    	}
		    	if (FennezaApplication.installedList == null || FennezaApplication.installedList.size() <= 0) {
		    		for (int i = 0; i < listSize; ++i) {
		    			FennezaApplication.appUpdateList.add(FennezaApplication.updateInfoList.get(i));
		    		}
		    		return;
		    	}
		    	
		    	int random = 0;
		    	// The first installedList entry is flagged in place and inserted. With listSize 6
		    	// the loop adds updates 0 to 4, then this entry at index 5, then update 5 at index
		    	// 6, giving 7 rows.
		    	DownloadInfo copy = FennezaApplication.installedList.get(random);
		    	copy.isPushUpdate = true;
		    	
		    	// the pushed item goes in just before the last update item
		    	for (int i = 0; i < listSize + 1; ++i) {
		    		if (i < listSize - 1) {
		    			FennezaApplication.appUpdateList.add(FennezaApplication.updateInfoList.get(i));
		    		} else if (i == listSize - 1) {
		    			FennezaApplication.appUpdateList.add(copy);
		    		} else if (i == listSize) {
		    			FennezaApplication.appUpdateList.add(FennezaApplication.updateInfoList.get(listSize - 1));
		    		}
		    	}
	    	}
		}
		
		@Override
		public void run() {
			// When HttpHelper.networkState is 0 the thread exits before taking the lock and posts
			// no message.
			if (HttpHelper.networkState == 0) {
				return;
			}
			synchronized (FennezaApplication.installLock) {
				// Once isInstalling is set, later runs skip the fetches and go straight to posting
				// message 1 with the stored lists.
				if (!FennezaApplication.isInstalling) {
					try {
						AppsListRequest request = new AppsListRequest()
								.fillAppList(InstalledManager.getInstance()
										.getDownloads());
						FennezaApplication.updateInfoList = AppListResponse
								.fetchUpdateApps(request);
					} catch (TaskException e) {
						e.printStackTrace();
						FennezaApplication.updateInfoList = null;
					}
					try {
						AppsRequest request = new AppsRequest()
								.fillRequest(SessionManager.getSessionId(),
								2,
								InstalledManager.getInstance()
										.getDownloads());
						FennezaApplication.installedList = SdkGuessResponse
								.fetchSdkGuess(request);
					} catch (TaskException e) {
						e.printStackTrace();
						FennezaApplication.installedList = null;
					}

					// Set even when both fetches failed, so later runs do not retry a failure.
					FennezaApplication.isInstalling = true;
					
					buildGuessList();
				
					int total = FennezaApplication.appUpdateList.size();
			    	
			    	if (FennezaApplication.appUpdateList != null && FennezaApplication.appUpdateList.size() > 0) {
			    	
			    		DownloadInfo info = FennezaApplication.appUpdateList.get(0);
			    		// Only the first row shows the guess panel, with animation 0; every other
			    		// row is set to hidden with -1.
			    		info.showGuessLikePanel = true;
			    		info.mAnimationType = 0;
			    		
			    		for (int i = 1; i < total; ++i) {
			    			DownloadInfo item = FennezaApplication.appUpdateList.get(i);
			    			item.showGuessLikePanel = false;
			    			item.mAnimationType = -1;
			    		}
			    	} 
			    	
			    	synchronized (FennezaApplication.refCount) {
			    	    // refCount counts the rows saved so far, and each run saves at most 15
			    	    // more starting from there. With refCount 0 and 20 rows, rows 0 to 14 are
			    	    // saved and refCount becomes 15.
			    	    int start = FennezaApplication.refCount;
			    	    if (start < total) {
			    	        int end = Math.min(start + 15, total);
			    	        FennezaApplication.saveInBackground(FennezaApplication.appUpdateList.subList(start, end));
			    	        FennezaApplication.refCount += (end - start);
			    	    }
			    	}
				}
				
				// Posted on every run that gets past the network check, whether or not this run
				// did the fetching.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}
	
	static class CachedListLoader extends Thread {
		@Override
		public void run() {
			synchronized (FennezaApplication.dataLock) {
				// isSyncing marks the push fetch as done; a failed fetch still stores null in
				// flowPackageList and sets the flag.
				if (!FennezaApplication.isSyncing) {
					List<DownloadInfo> resultList = null;
					try {
						AppsListRequest request = new AppsListRequest()
								.fillAppList(InstalledManager.getInstance()
										.getDownloads());
						List<DownloadInfo> pushList = AppListResponse
								.fetchPushApps(request);
						resultList = pushList;
					} catch (TaskException e) {
						
						e.printStackTrace();
					}
					
					FennezaApplication.flowPackageList = resultList;

					FennezaApplication.isSyncing = true;
				}
				
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}
}
