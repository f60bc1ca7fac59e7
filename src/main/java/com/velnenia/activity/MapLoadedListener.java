/*
 * Positions the map's scale control once the map has finished loading, relative to the screen size
 * held on LocationActivity.
 */
package com.velnenia.activity;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.velnenia.utils.LogUtils;

final class MapLoadedListener implements BaiduMap.OnMapLoadedCallback
{
	final LocationActivity activity;

	MapLoadedListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onMapLoaded()
	{
		LogUtils.debugWithTag("wdx", "Max_X : " + activity.screenWidth + " Max_Y" + activity.screenHeight);

		// Example: a 1080 by 1920 screen puts the control at (151, 1248), with each product cut to
		// an int.
		activity.mapView.setScaleControlPosition(new Point((int)(activity.screenWidth * 0.14), (int)(activity.screenHeight * 0.65)));
	}
}
