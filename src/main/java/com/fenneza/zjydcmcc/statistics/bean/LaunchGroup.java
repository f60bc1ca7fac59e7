package com.fenneza.zjydcmcc.statistics.bean;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The launches of one app (same package, channel and store): the first record, the app details
 * the senders put in front of the launches, and the launches.
 */
public class LaunchGroup {

	/** App details of a group, taken from its first record and the device. */
	public static class AppDetails {
		public String packageName;
		public String channel;
		public String account;
		public int versionCode;
		public String model;
		public String osVersion;
		public String areaCode;
		public String extra;
		public int type;
	}

	public final StartBean bean;
	public final AppDetails app = new AppDetails();
	public final List<LaunchStat> stats = new ArrayList<LaunchStat>();

	public LaunchGroup(StartBean bean) {
		this.bean = bean;
		app.packageName = bean.packageName;
		app.channel = bean.channelId;
		app.account = bean.storeId;
		app.versionCode = bean.versionCode;
		app.model = Build.MODEL;
		app.osVersion = Build.VERSION.RELEASE;
		app.areaCode = bean.provinceCode;
		app.extra = bean.woJson;
		app.type = bean.resId;
	}
}
