// Stand-in for the Baidu map SDK's walking route answer (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> routeLines;

	public WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<WalkingRouteLine>(routeLines);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
