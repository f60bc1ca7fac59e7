/*
 * Click handler that opens BusLineActivity with LocationActivity's static latitude and longitude
 * as the origin and the hall coordinates captured at construction as the destination.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

final class HallNavigateClickListener implements View.OnClickListener {

    final LocationActivity activity;

    private final double toLat, toLng;

    HallNavigateClickListener(LocationActivity activity, double finalX, double finalY) {
        this.activity = activity;
        // finalX is kept as the destination latitude and finalY as the longitude, matching the
        // to_lat and to_lng extras.
        this.toLat = finalX;
        this.toLng = finalY;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BusLineActivity.class);
        intent.putExtra("from_lat", LocationActivity.latitude);
        intent.putExtra("from_lng", LocationActivity.longitude);
        intent.putExtra("to_lat", toLat);
        intent.putExtra("to_lng", toLng);
        activity.startActivity(intent);
    }
}
