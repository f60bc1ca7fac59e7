package com.cmcc.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.cmcc.aoe.log.AoeLogger;

/**
 * The AOE settings. The AOE_PUSH_* values (LID, AOI address and ports, log URL, UID) are
 * device-wide system settings, as every app with the SDK shares one connection; the flags and the
 * key stay in the preferences "AOEPref".
 */
public final class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("AOEPref", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		try {
			return Settings.System.getString(context.getContentResolver(), key);
		} catch (RuntimeException e) {
			AoeLogger.error("AOE", "getString " + key + ": " + e);
			return null;
		}
	}

	/**
	 * @return -1 when the value is absent
	 */
	public static int getInt(Context context, String key) {
		try {
			return Settings.System.getInt(context.getContentResolver(), key, -1);
		} catch (RuntimeException e) {
			AoeLogger.error("AOE", "getInt " + key + ": " + e);
			return -1;
		}
	}

	public static void putString(Context context, String key, String value) {
		try {
			Settings.System.putString(context.getContentResolver(), key, value);
		} catch (RuntimeException e) {
			AoeLogger.error("AOE", "putString " + key + ": " + e);
		}
	}

	public static void putString(Context context, String key, int value) {
		try {
			Settings.System.putInt(context.getContentResolver(), key, value);
		} catch (RuntimeException e) {
			AoeLogger.error("AOE", "putString " + key + ": " + e);
		}
	}

	/**
	 * The settings provider stores each value at once, so nothing is left to write here.
	 */
	public static void save(Context context) {
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Whether the registration SMS has been sent ("SendSmsFlag").
	 */
	public static void setRegSmsSent(Context context, boolean sent) {
		putBoolean(context, "SendSmsFlag", sent);
	}
}
