package com.fenneza.zjydcmcc.statistics.traffic;

/**
 * Received and sent bytes.
 */
public class TrafficPair {

	public long rxBytes;
	public long txBytes;
}
