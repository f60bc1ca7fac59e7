// Stand-in for the Baidu map SDK's walking route request (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

public final class WalkingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
