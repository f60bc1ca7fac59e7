package com.fenneza.zjydcmcc.statistics.traffic;

/**
 * The traffic total of one day.
 */
public class DayStat {

	public long total;
	public long timeMillis;

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}
}
