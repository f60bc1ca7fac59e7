// Stand-in for a named point of a route in the Baidu map SDK (com.baidu.mapapi.search.core), which
// no package registry serves: a stop or a turn with its title and position.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
	private final String title;
	private final LatLng location;

	public RouteNode(String title, LatLng location) {
		this.title = title;
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getLocation() {
		return location;
	}
}
