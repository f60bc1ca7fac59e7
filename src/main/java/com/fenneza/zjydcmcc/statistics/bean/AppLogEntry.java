package com.fenneza.zjydcmcc.statistics.bean;

/**
 * One traffic entry of an app log: the traffic type is sent as the log type, the network type in
 * the id slot and the quantity in the count slot, as AppLogReceiver orders them.
 */
public class AppLogEntry {

	public long logTime;
	public int logType;
	public int appId;
	public int versionCode;
	public int status;

	public AppLogEntry(short connectType, byte trafficType, long quantity, long startTime, long updateTime) {
		this.logTime = updateTime > 0 ? updateTime : startTime;
		this.logType = trafficType;
		this.appId = connectType;
		this.versionCode = (int) quantity;
		this.status = 0;
	}
}
