/*
 * Handles a click on the SlidingDrawer's points entry by writing one debug log line; it changes no
 * state.
 */
package com.velnenia.widget;

import android.view.View;

import com.velnenia.utils.LogUtils;

final class PointsClickListener implements View.OnClickListener {
    final SlidingDrawer drawer;

    PointsClickListener(SlidingDrawer mySlidingDrawer) {
        this.drawer = mySlidingDrawer;
    }

    @Override
    public final void onClick(View view) {
        LogUtils.debug("积分办理");
    }
}
