// Stand-in for the Baidu map SDK's overlay helper (com.baidu.mapapi.overlayutil.OverlayManager),
// which no package registry serves. It puts a set of markers on a map and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap baiduMap;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** The markers that addToMap places. */
	public abstract List<MarkerOptions> getOverlayOptions();

	public final void addToMap() {
		for (MarkerOptions options : getOverlayOptions()) {
			added.add(baiduMap.addOverlay(options));
		}
	}

	/** Centres the map on the added markers, zoomed so that they all fit. */
	public final void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		int count = 0;
		for (Overlay overlay : added) {
			LatLng p = ((Marker) overlay).getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
			count++;
		}
		if (count == 0) {
			return;
		}
		double span = Math.max(maxLng - minLng, 2 * (maxLat - minLat));
		float zoom = span <= 0 ? 18f : (float) Math.floor(Math.log(360.0 / span) / Math.log(2));
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centre).zoom(zoom).build()));
	}

	/** The route's markers take no taps of their own. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/** One marker at the start of each leg of the route and one at its end. */
	static List<MarkerOptions> routeMarkers(RouteLine<? extends RouteStep> line) {
		List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		if (line == null) {
			return markers;
		}
		RouteNode last = null;
		for (RouteStep step : line.getAllStep()) {
			addNode(markers, step.getEntrace());
			last = step.getExit();
		}
		addNode(markers, last);
		return markers;
	}

	private static void addNode(List<MarkerOptions> markers, RouteNode node) {
		if (node != null && node.getLocation() != null) {
			markers.add(new MarkerOptions().position(node.getLocation()).zIndex(5));
		}
	}
}
