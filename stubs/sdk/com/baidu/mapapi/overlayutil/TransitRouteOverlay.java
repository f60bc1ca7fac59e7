// Stand-in for the Baidu map SDK's transit route overlay (com.baidu.mapapi.overlayutil), which no
// package registry serves: markers at the legs of one route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine route;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine route) {
		this.route = route;
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		return routeMarkers(route);
	}
}
