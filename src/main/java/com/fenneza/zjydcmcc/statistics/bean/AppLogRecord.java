package com.fenneza.zjydcmcc.statistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The traffic entries of one app (package, channel, store, resource, imsi and source).
 */
public class AppLogRecord {

	public long startTime;
	public String storeId;
	public String channelId;
	public String packageName;
	public int resId;
	public String imsi;
	public int apkSource;
	public final List<AppLogEntry> entries = new ArrayList<AppLogEntry>();

	public AppLogRecord(long startTime, String storeId, String channelId, String packageName, int resId,
			String imsi, int apkSource) {
		this.startTime = startTime;
		this.storeId = storeId;
		this.channelId = channelId;
		this.packageName = packageName;
		this.resId = resId;
		this.imsi = imsi;
		this.apkSource = apkSource;
	}
}
