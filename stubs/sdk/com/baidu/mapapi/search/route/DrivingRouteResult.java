// Stand-in for the Baidu map SDK's driving route answer (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	public DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<DrivingRouteLine>(routeLines);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
