package com.cmcc.aoe.common;

/**
 * Device data reported to /self_help/aoe/applist.
 */
public final class AppReportInfo {
	public String model;
	public String deviceId;
	/** 0: full report at first start */
	public int reportType;
	public String clientVersion;
	public String deviceInfo;
	public String simInfo;
	public String operator;
	/** 1: package added, 2: package removed */
	public int changeType;
}
