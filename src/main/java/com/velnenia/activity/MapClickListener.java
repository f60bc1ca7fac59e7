/*
 * Map tap handlers for LocationActivity. A tap on open map or on a map point of interest hides the
 * POI panel, switches the search button to the halls icon once halls are loaded, and gives focus
 * back to the map view.
 */
package com.velnenia.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

final class MapClickListener implements BaiduMap.OnMapClickListener
{
	final LocationActivity activity;

	MapClickListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onMapClick(LatLng latLng)
	{
		if(activity.poiLayout.getVisibility() == View.VISIBLE)
			activity.poiLayout.setVisibility(View.INVISIBLE);

		// hallInfoList is static on LocationActivity, so this check reflects the most recent hall
		// reply.
		if((LocationActivity.hallInfoList != null) && (LocationActivity.hallInfoList.size() > 0))
		{
			activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));

			activity.hallSelected = true;
		}

		activity.mapView.requestFocus();

		LogUtils.debug("onMapClick()");
	}

	@Override
	public final boolean onMapPoiClick(MapPoi poi)
	{
		if(activity.poiLayout.getVisibility() == View.VISIBLE)
			activity.poiLayout.setVisibility(View.INVISIBLE);

		if((LocationActivity.hallInfoList != null) && (LocationActivity.hallInfoList.size() > 0))
		{
			activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));

			activity.hallSelected = true;
		}

		activity.mapView.requestFocus();

		LogUtils.debug("onMapPoiClick()");

		// Returns false after the same handling as a plain map tap.
		return false;
	}
}
