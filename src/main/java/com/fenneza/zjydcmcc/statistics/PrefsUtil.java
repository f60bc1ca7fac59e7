package com.fenneza.zjydcmcc.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the statistics part (upload back-off counters, traffic marks, server path).
 */
public final class PrefsUtil {

	private PrefsUtil() {
	}

	private static SharedPreferences prefs() {
		return StatsContext.getApplication().getSharedPreferences("fenneza_statistics", Context.MODE_PRIVATE);
	}

	public static int getInt3(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void setLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static String getString4(String key, String defValue) {
		return prefs().getString(key, defValue);
	}
}
