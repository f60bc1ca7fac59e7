// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no package
// registry serves: the image of a marker, kept as the drawable resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
