package com.fenneza.zjydcmcc.statistics.traffic;

/**
 * Traffic of one app today, this month and in the statistics range.
 */
public class TimeStats {

	public long todayRx;
	public long todayTx;
	public long monthStat;
	public long rangeStat;
}
