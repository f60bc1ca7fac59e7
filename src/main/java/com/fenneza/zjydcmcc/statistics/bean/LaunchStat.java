package com.fenneza.zjydcmcc.statistics.bean;

/**
 * One launch of an app: when, on which network and of which app type.
 */
public class LaunchStat {

	public long startTime;
	public int netType;
	public int appType;

	public LaunchStat(long startTime, int netType, int appType) {
		this.startTime = startTime;
		this.netType = netType;
		this.appType = appType;
	}
}
