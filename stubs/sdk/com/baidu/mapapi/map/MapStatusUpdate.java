// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate), which no
// package registry serves: a new centre and/or zoom level applied to the map's current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(minZoom, Math.min(maxZoom, zoom));
		return new MapStatus(newTarget, newZoom);
	}
}
