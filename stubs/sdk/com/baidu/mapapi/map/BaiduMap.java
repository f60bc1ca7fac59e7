// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap), which no package
// registry serves. It keeps the overlays, the info window, the camera status and the user's
// location, reports status changes and taps to the listeners, and draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;
	/** Taps within this many pixels of a marker's point hit the marker. */
	private static final int TOUCH_SLOP = 48;

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private boolean loaded;
	private OnMapClickListener clickListener;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
		status = next;
		view.requestLayout();
		if (listener != null) {
			listener.onMapStatusChange(next);
			listener.onMapStatusChangeFinish(next);
		}
	}

	/** The stand-in has no animation: the map moves at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.showInfoWindow(null);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		if (myLocationEnabled) {
			myLocationData = data;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded && callback != null) {
			callback.onMapLoaded();
		}
	}

	void onLoaded() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	/** A tap at view pixel (x, y): the top marker near it, else the map itself. */
	void onTap(int x, int y) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.abs(p.x - x) <= TOUCH_SLOP && Math.abs(p.y - y) <= TOUCH_SLOP
						&& (hit == null || marker.zIndex >= hit.zIndex)) {
					hit = marker;
				}
			}
		}
		if (hit != null && markerListener != null && markerListener.onMarkerClick(hit)) {
			return;
		}
		if (clickListener != null) {
			clickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}
}
