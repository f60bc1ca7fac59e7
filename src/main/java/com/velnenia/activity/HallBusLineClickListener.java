/*
 * Opens the bus route screen, going from the last stored location to the clicked hall's
 * coordinates.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

/**
 * 营业厅点击路线监听器
 * 
 * 
 */
class HallBusLineClickListener implements View.OnClickListener {
	private final VelneNiaItemsActivity activity;
	private final double latitude;
	private final double longitude;

	HallBusLineClickListener(VelneNiaItemsActivity activity,
			double latitude, double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void onClick(View view) {
		// The start point comes from LocationActivity's static fields, so it is whatever position
		// was stored there last, not one read at click time.
		Intent intent = new Intent(activity, BusLineActivity.class);
		// 起点纬度
		intent.putExtra("from_lat", LocationActivity.latitude);
		// 起点经度
		intent.putExtra("from_lng", LocationActivity.longitude);
		intent.putExtra("to_lat", latitude);
		intent.putExtra("to_lng", longitude);
		activity.startActivity(intent);
	}
}
