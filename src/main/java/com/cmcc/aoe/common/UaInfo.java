package com.cmcc.aoe.common;

/**
 * Device data uploaded once to /self_help/aoe/device.do.
 */
public final class UaInfo {
	public int sdkVersion;
	public String deviceId;
	public String model;
	public String osVersion;
	public String networkType;
	public String clientVersion;
}
