/*
 * Click handler that opens BusLineActivity with a route from the current location, held in
 * LocationActivity's static fields, to one hall's coordinates.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

final class BusLineClickListener implements View.OnClickListener
{
	final LocationMarkerClickListener	parent;
	private final double				longitude;
	private final double				latitude;

	/**
	 * The parameters come in latitude-then-longitude order and are stored into the matching
	 * fields.
	 */
	BusLineClickListener(final LocationMarkerClickListener parent, double lat, double lng)
	{
		this.parent = parent;
		this.longitude = lng;
		this.latitude = lat;
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent(parent.activity, BusLineActivity.class);

		// The start point is read from LocationActivity's static position when the button is
		// clicked, not when the listener is built.
		intent.putExtra("from_lat", LocationActivity.latitude);
		intent.putExtra("from_lng", LocationActivity.longitude);

		intent.putExtra("to_lat", latitude);
		intent.putExtra("to_lng", longitude);

		parent.activity.startActivity(intent);
	}
}
