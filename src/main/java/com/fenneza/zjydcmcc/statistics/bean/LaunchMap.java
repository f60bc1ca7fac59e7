package com.fenneza.zjydcmcc.statistics.bean;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Launch records grouped by a key the caller builds (package, channel, store ...).
 */
public class LaunchMap {

	private final LinkedHashMap<String, LaunchGroup> groups = new LinkedHashMap<String, LaunchGroup>();

	/** Adds record under key; the first record of a key starts its group. */
	public void addLaunch(String key, StartBean record) {
		LaunchGroup group = groups.get(key);
		if (group == null) {
			group = new LaunchGroup(record);
			groups.put(key, group);
		}
		group.stats.add(new LaunchStat(record.startTime, record.netType, record.appType));
	}

	public LaunchGroup get(Object key) {
		return groups.get(key);
	}

	public Set<String> keySet() {
		return groups.keySet();
	}

	public int size() {
		return groups.size();
	}
}
