/*
 * Touch listener that forwards every touch event on its view to LocationActivity's viewPager and
 * returns the pager's handled result as its own.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {

    final LocationActivity activity;

    MapTouchListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
