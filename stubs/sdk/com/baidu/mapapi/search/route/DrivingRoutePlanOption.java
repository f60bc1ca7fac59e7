// Stand-in for the Baidu map SDK's driving route request (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

public final class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
