// Stand-in for one leg of a route in the Baidu map SDK (com.baidu.mapapi.search.core), which no
// package registry serves: where it starts and ends and how long it is in metres.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final RouteNode entrance;
	private final RouteNode exit;
	private final int distance;

	public RouteStep(RouteNode entrance, RouteNode exit, int distance) {
		this.entrance = entrance;
		this.exit = exit;
		this.distance = distance;
	}

	public RouteNode getEntrace() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}

	public int getDistance() {
		return distance;
	}
}
