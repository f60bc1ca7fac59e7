package com.fenneza.zjydcmcc.statistics.bean;

/**
 * Traffic counted for one app since the last record.
 */
public class AppRecord {

	public String packageName;
	public String sourcePackage;
	public int appSource;
	public String channelId;
	public String storeId;
	public int resId;
	public long rxBytes;
	public long txBytes;
}
