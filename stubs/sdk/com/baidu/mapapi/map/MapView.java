// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), which no package
// registry serves. It draws no map: it holds the BaiduMap with its overlays and status, shows the
// current info window's view above its point, and turns taps into marker or map clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private boolean zoomControlsShown = true;
	private Point scaleControlPosition;
	private boolean resumed;
	private View infoView;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.clear();
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void setScaleControlPosition(Point position) {
		scaleControlPosition = position;
	}

	void showInfoWindow(InfoWindow window) {
		if (infoView != null) {
			removeView(infoView);
			infoView = null;
		}
		if (window != null) {
			if (window.view.getParent() instanceof ViewGroup) {
				((ViewGroup) window.view.getParent()).removeView(window.view);
			}
			infoView = window.view;
			addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			post(new Runnable() {
				@Override
				public void run() {
					map.onLoaded();
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && window.view.getParent() == this) {
			// The window's bottom centre sits on its point, moved down by yOffset.
			Point p = map.getProjection().toScreenLocation(window.position);
			View child = window.view;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int bottomEdge = p.y + window.yOffset;
			child.layout(p.x - w / 2, bottomEdge - h, p.x - w / 2 + w, bottomEdge);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			map.onTap((int) event.getX(), (int) event.getY());
		}
		return true;
	}

	/** A click without a touch point taps the centre of the map. */
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		map.onTap(getWidth() / 2, getHeight() / 2);
		return handled;
	}
}
