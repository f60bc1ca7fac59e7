// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which no package registry
// serves. It converts between screen pixels of the map view and coordinates with the Web Mercator
// projection (256-pixel tiles, the world doubling in size with each zoom level).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, status.zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180.0) / 360.0 * size;
	}

	private static double worldY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	public LatLng fromScreenLocation(Point point) {
		double size = worldSize();
		double x = worldX(status.target.longitude, size) + point.x - width / 2.0;
		double y = worldY(status.target.latitude, size) + point.y - height / 2.0;
		double longitude = x / size * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(latitude, longitude);
	}

	Point toScreenLocation(LatLng position) {
		double size = worldSize();
		double x = worldX(position.longitude, size) - worldX(status.target.longitude, size) + width / 2.0;
		double y = worldY(position.latitude, size) - worldY(status.target.latitude, size) + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}
}
