/*
 * When a route list item is clicked, hides the bottom panel, shows the map and draws the transit
 * route at index of the search result, then re-adds the hall markers.
 */
package com.velnenia.activity;

import android.view.View;

import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteResult;

/**
 * 百度路线中的详情点击监听器
 *
 */
class BusRouteItemClickListener implements View.OnClickListener {
	private final BusLineActivity activity;
	private final TransitRouteResult result;
	private final int index;

	BusRouteItemClickListener(BusLineActivity activity,
							  TransitRouteResult result, int index) {
		this.activity = activity;
		this.result = result;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		activity.bottomScroll.setVisibility(View.GONE);// 隐藏底部状态条
		activity.mapView.setVisibility(View.VISIBLE);
		// Clearing removes the previous route and every marker, which is why displayHallMarkers
		// runs last.
		activity.baiduMap.clear();
		TransitRouteOverlay routeOverlay = new TransitRouteOverlay(
				activity.baiduMap);
		activity.baiduMap.setOnMarkerClickListener(routeOverlay);
		activity.routeOverlay = routeOverlay;
		// index must fall within getRouteLines(), or get throws.
		routeOverlay.setData(result.getRouteLines().get(index));

		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
		activity.displayHallMarkers();
	}
}
