// Stand-in for the Baidu map SDK's walking route (com.baidu.mapapi.search.route), which no package
// registry serves.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<RouteStep> {
	public WalkingRouteLine(List<RouteStep> steps, int duration) {
		super(steps, duration);
	}
}
