/*
 * Fetches a guess list on a background executor, stores it in FennezaApplication.updateInfoCache,
 * and then notifies the registered RefreshCallback listeners on the main thread. startFetch allows
 * one fetch at a time, and fetchTask stays set until RefreshHandler has notified the listeners and
 * cleared it.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.listener.RefreshCallback;
import com.fenneza.appstore.api.GuessResponse;
import com.fenneza.appstore.api.params.CategoryRequest;
import com.mellario.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class AppDataManager {
	private static AppDataManager instance;
	/**
	 * Shared by every caller through the static add, remove and notify methods, each of which
	 * locks on this list.
	 */
	public static List<RefreshCallback> listeners = new ArrayList<RefreshCallback>();
	
	FetchTask fetchTask;
	
	private Handler handler = null;
	
	private AppDataManager() {
		handler = new RefreshHandler(this, Looper.getMainLooper());
	}
	
	public static AppDataManager getInstance() {
		if (instance == null) {
			instance = new AppDataManager();
		}
		return instance;
	}
	
	public static void addListener(RefreshCallback callback) {
		synchronized (listeners) {
			listeners.add(callback);
		}
	}
	
	public static void removeListener(RefreshCallback callback) {
		synchronized (listeners) {
			listeners.remove(callback);
		}
	}
	
	final void notifyListeners() {
		synchronized (listeners) {
			// The loop runs over a copy of the list, and the lock is held while onRefresh runs on
			// each listener.
			for (RefreshCallback listener : new ArrayList<RefreshCallback>(listeners)) {
				listener.onRefresh();
			}
		}
	}
	
	public void scheduleRefresh() {
		// Dropping any pending message first means repeated calls lead to a single listener
		// notification.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	public void startFetch() {
		// A call made while a fetch is running, or before its result has been reported, is
		// ignored.
		if (fetchTask == null) {
			fetchTask = new FetchTask();
			TaskExecutor.execute(fetchTask);
		}
	}
	
	class FetchTask implements Runnable {

		@Override
		public void run() {
		    CategoryRequest request = new CategoryRequest().configure(0, 0, 11);
	        // Runs off the main thread; scheduleRefresh then hands the notification to the
	        // main-looper handler.
	        FennezaApplication.updateInfoCache = GuessResponse.fetchGuess(request);
	        scheduleRefresh();
		}
		
	}
}
