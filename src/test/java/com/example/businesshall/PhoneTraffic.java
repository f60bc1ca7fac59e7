package com.example.businesshall;

import android.net.TrafficStats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's traffic counters, which Robolectric's device lacks (its TrafficStats has no per-app
 * counts): the bytes each app (by uid) received and sent since boot, seeded by the device from
 * stubs/phone.json's apps; the phone's totals are their sums.
 */
@Implements(TrafficStats.class)
public class PhoneTraffic {
	/** Received and sent bytes by uid. */
	static final Map<Integer, long[]> counters = new ConcurrentHashMap<Integer, long[]>();

	@Implementation
	protected static long getUidRxBytes(int uid) {
		return counters.containsKey(uid) ? counters.get(uid)[0] : TrafficStats.UNSUPPORTED;
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		return counters.containsKey(uid) ? counters.get(uid)[1] : TrafficStats.UNSUPPORTED;
	}

	@Implementation
	protected static long getTotalRxBytes() {
		return counters.values().stream().mapToLong(c -> c[0]).sum();
	}

	@Implementation
	protected static long getTotalTxBytes() {
		return counters.values().stream().mapToLong(c -> c[1]).sum();
	}
}
