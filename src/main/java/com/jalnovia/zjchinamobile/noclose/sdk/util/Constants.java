package com.jalnovia.zjchinamobile.noclose.sdk.util;

public class Constants {
	// 微信开放平台的应用 id
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
