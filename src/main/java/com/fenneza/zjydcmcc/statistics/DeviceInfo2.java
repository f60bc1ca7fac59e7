package com.fenneza.zjydcmcc.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mellario.MP_Application;

/**
 * Device identifiers for the statistics logs, read from the ones the store collected at its
 * start (com.mellario.buried.DeviceInfo2).
 */
public final class DeviceInfo2 {

	private DeviceInfo2() {
	}

	public static String getImsi() {
		return com.mellario.buried.DeviceInfo2.subscriberId;
	}

	public static String getImei() {
		return com.mellario.buried.DeviceInfo2.deviceId;
	}

	public static String getMacAddress2() {
		return com.mellario.buried.DeviceInfo2.macAddress;
	}

	/** The line number, or null when the system does not give it. */
	public static String getPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) StatsContext.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static int getVersionCode() {
		return MP_Application.versionCode;
	}
}
