// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which no package registry serves:
// a point on the map with an icon, a drawing order and the caller's extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private BitmapDescriptor icon;
	final int zIndex;
	private final Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, Bundle extraInfo) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
}
