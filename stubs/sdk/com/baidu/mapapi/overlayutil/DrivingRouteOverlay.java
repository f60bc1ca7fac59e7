// Stand-in for the Baidu map SDK's driving route overlay (com.baidu.mapapi.overlayutil), which no
// package registry serves: markers at the legs of one route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	@Override
	public List<MarkerOptions> getOverlayOptions() {
		return routeMarkers(route);
	}
}
