// Stand-in for the Baidu map SDK's transit route answer (com.baidu.mapapi.search.route), which no
// package registry serves.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	public TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<TransitRouteLine>(routeLines);
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
