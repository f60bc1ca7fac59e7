// Stand-in for the Baidu map SDK's driving route (com.baidu.mapapi.search.route), which no package
// registry serves.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<RouteStep> {
	public DrivingRouteLine(List<RouteStep> steps, int duration) {
		super(steps, duration);
	}
}
