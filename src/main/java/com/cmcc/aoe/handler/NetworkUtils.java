package com.cmcc.aoe.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AppPackageInfo;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Network, device and app facts for the push service.
 */
public final class NetworkUtils {
	/** the apps that called AoiSDK.init: "appid=package;appid=package" (device-wide setting) */
	public static final String APPS_KEY = "AOE_PUSH_Apps";

	private static int msgSeq = (int) (System.currentTimeMillis() & 0xFFFF);
	private static String imsi;
	private static long connectTime;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Whether the DNS server can be asked, i.e. a connection is up.
	 */
	public static boolean isDnsReachable(Context context) {
		return isNetworkConnected(context);
	}

	/**
	 * Whether the AOI server of the mobile network is known (from the DNS answer or the stored
	 * settings), so that the DNS registration can be skipped.
	 */
	public static boolean isMobileNetwork() {
		return AoeConfig.token != null && AoeConfig.token.length() > 0 && AoeConfig.retryCount > 0;
	}

	/**
	 * Whether the session key is known, so that the AOI server can be reached without the key step.
	 */
	public static boolean isWifiNetwork() {
		return AoeConfig.getKey() != null;
	}

	/**
	 * Whether a SIM card is present (its IMSI was read).
	 */
	public static boolean isSecure() {
		return imsi != null && imsi.length() > 0;
	}

	/**
	 * Message bodies are DES-encrypted once the key is known.
	 */
	public static boolean isEncryptionEnabled() {
		return AoeConfig.getKey() != null;
	}

	public static synchronized int nextMsgSeq() {
		msgSeq = (msgSeq + 1) & 0x7FFFFFFF;
		return msgSeq;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return the SIM's IMSI, null without SIM or permission
	 */
	public static String getImsi(Context context) {
		try {
			imsi = telephony(context).getSubscriberId();
		} catch (RuntimeException e) {
			imsi = null;
		}
		return imsi;
	}

	/**
	 * A new logical id of this device: the Android id, else a random one.
	 */
	public static String getLid(Context context) {
		String lid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (lid == null || lid.length() <= 0) {
			lid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		}
		return lid;
	}

	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = telephony(context).getDeviceId();
		} catch (RuntimeException e) {
			AoeLogger.debug("AOE", "getDeviceId: " + e);
		}
		return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSimInfo(Context context) {
		try {
			return telephony(context).getSimOperator();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getOperator(Context context) {
		try {
			return telephony(context).getNetworkOperatorName();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static int getSdkVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}

	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? "NONE" : info.getTypeName();
	}

	public static String getClientVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The apps that called AoiSDK.init: app id to package.
	 */
	public static HashMap getPackageMap(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		String apps = PreferenceUtil.getString(context, APPS_KEY);
		if (apps != null) {
			for (String entry : apps.split(";")) {
				int idx = entry.indexOf('=');
				if (idx > 0) {
					map.put(entry.substring(0, idx), entry.substring(idx + 1));
				}
			}
		}
		return map;
	}

	/**
	 * The apps of getPackageMap that are still installed: app id to the id of their icon.
	 */
	public static HashMap<String, String> getRegisteredApps(Context context) {
		HashMap<String, String> apps = new HashMap<String, String>();
		HashMap<String, String> packages = getPackageMap(context);
		for (String appId : packages.keySet()) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packages.get(appId), 0);
				apps.put(appId, String.valueOf(info.icon));
			} catch (PackageManager.NameNotFoundException e) {
				AoeLogger.debug("AOE", "not installed: " + packages.get(appId));
			}
		}
		return apps;
	}

	/**
	 * @return the package of an installed package name, null when it is not installed
	 */
	public static AppPackageInfo getPackageInfo(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			AppPackageInfo packageInfo = new AppPackageInfo();
			packageInfo.packageName = info.packageName;
			return packageInfo;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * "package:com.example.app" gives "com.example.app".
	 */
	public static String getPackageNameFromUri(String uri) {
		if (uri == null) {
			return null;
		}
		return uri.startsWith("package:") ? uri.substring("package:".length()) : uri;
	}

	public static boolean isAppRunning(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		if (packageName.equals(context.getPackageName())) {
			return true;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (packageName.equals(process.processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Notes when the DNS connection came up (for the log).
	 */
	public static void recordConnectTime() {
		connectTime = System.currentTimeMillis();
		AoeLogger.info("AOE", "CONNECTED at " + connectTime);
	}
}
