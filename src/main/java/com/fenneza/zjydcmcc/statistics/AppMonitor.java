package com.fenneza.zjydcmcc.statistics;

import android.util.Log;

/**
 * Log output and waits of the statistics part.
 */
public final class AppMonitor {

	private static final String TAG = "statistics";

	private AppMonitor() {
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/** Waits up to ms on lock; an interrupt ends the wait early. */
	public static void waitFor(Object lock, long ms) {
		synchronized (lock) {
			try {
				lock.wait(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
