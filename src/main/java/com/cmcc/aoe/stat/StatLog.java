package com.cmcc.aoe.stat;

/**
 * A statistic entry (staType "01": message shown, "04": reconnect by data SMS); type "100" asks
 * for the upload.
 */
public final class StatLog {
	public String appid;
	public String staType;
	public String logData;
	public long timestamp;
	public String type;
}
