// Stand-in for the Baidu map SDK's reverse geocoding request (com.baidu.mapapi.search.geocode),
// which no package registry serves: the point whose address is asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public final class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
