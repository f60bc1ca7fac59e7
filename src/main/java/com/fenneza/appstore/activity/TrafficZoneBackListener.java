/*
 * Click handler that sends a back action to its traffic-zone detail activity, the same as pressing
 * the system back key.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class TrafficZoneBackListener implements View.OnClickListener {
    final TrafficZoneAppDetailActivity activity;

    TrafficZoneBackListener(TrafficZoneAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
