package com.cmcc.aoe.common;

/**
 * The AOE settings read at start.
 */
public final class ConfigSnapshot {
	public String imsi;
	public String lid;
	public String aoiAddress;
	public int aoiPort;
	public int sslPort;
	public String aopVersion;
	public String logUrl;
}
