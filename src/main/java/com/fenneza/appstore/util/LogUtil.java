package com.fenneza.appstore.util;

import android.util.Log;

/**
 * Log output of the store.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void logInfo(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
