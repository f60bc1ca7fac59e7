/*
 * Serves app-wide settings through static getters: a fixed app id, a settable app key, an optional
 * server base URL, the channel and key prefix, feature switches and default drawable ids. All
 * values are constants except appKey and serverUrl.
 */
package com.fenneza.appstore.config;

import android.text.TextUtils;

import com.fenneza.appstore.res.R;

public class SdkConfig {
	private static final int DEFAULT_FLAG = 1;
	
	/**
	 * Changed only through setAppKey, which ignores null or empty input, so once set it can be
	 * replaced but never cleared.
	 */
	protected static String appKey = "2_flashlight_phone_shopper_sdk";
	
	/**
	 * Base URL (such as "http://127.0.0.1:8080") that replaces every app-store and statistics
	 * host of HttpHelper; null keeps the hosts written in the code.
	 */
	public static String serverUrl = System.getProperty("fenneza.server.url");
	
	public static String getServerUrl() {
		return serverUrl;
	}
	
	public static int getAppId() {
		return 1021;
	}
	public static void setAppKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			appKey = key;
		}
	}
	
	public static String getAppIdString() {
		// String form of the same 1021 that getAppId returns.
		return 1021 + "";
	}
	
	/**
	 * Returns true for every value of DEFAULT_FLAG except 2; with the flag fixed at 1 the first
	 * branch always answers.
	 */
	public static boolean isEnabled() {
		if (DEFAULT_FLAG == 1){
			return true;
		}
		if (DEFAULT_FLAG == 2){
			return false;
		}
		if (DEFAULT_FLAG == 3){
			return true;
		}
		return true;
	}
	
	public static String getChannel() {
		return AppConstants.ChannelNames.CHANNEL_ZJYD;
	}
	
	public static String getZjydKey() {
		return AppConstants.SdkAppKeys.ZJYD_APP_KEY;
	}
	
	public static String getKeyPrefix() {
		return "2_zjyd_";
	}
	
	public static int getInstallSource() {
		return 10;
	}
	
	public static int getBannerDefaultResId() {
		int resId = R.drawable.fenneza_banner_default_mp;
		
		return R.drawable.fenneza_banner_default;
	}
	
	public static int getIconDefaultResId() {
		int resId = R.drawable.fenneza_icon_default_mp;
		
		return R.drawable.fenneza_icon_default;
	}
	
	/**
	 * Both paths return true, so the result does not depend on DEFAULT_FLAG.
	 */
	public static boolean isPrefetchEnabled() {
		if (DEFAULT_FLAG == 1) {
			return true;
		}
		
		return true;
	}
	
	public static boolean isCacheEnabled() {
		if (DEFAULT_FLAG == 1) {
			return true;
		}
		
		return true;
	}
}
