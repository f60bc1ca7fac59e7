// Stand-in for the Baidu map SDK's route (com.baidu.mapapi.search.core.RouteLine), which no package
// registry serves: its legs in order and its duration in seconds.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;
	private final int duration;

	public RouteLine(List<T> steps, int duration) {
		this.steps = new ArrayList<T>(steps);
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDuration() {
		return duration;
	}
}
