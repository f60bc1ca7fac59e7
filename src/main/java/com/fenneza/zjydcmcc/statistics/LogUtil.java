package com.fenneza.zjydcmcc.statistics;

import android.util.Log;

/**
 * Logs of what the statistics part uploads.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void saveUploadLog(String msg) {
		Log.i("statistics-upload", String.valueOf(msg));
	}
}
