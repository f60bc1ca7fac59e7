// Stand-in for the Baidu map SDK's transit route request (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

public final class TransitRoutePlanOption {
	String city;
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
