/*
 * Touch listener that, if the activity's short-number popup exists and is showing, dismisses it,
 * clears the popup reference through clearShortNumPopup and empties availableShortNums. It returns
 * false, so the view still handles the touch.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissPopupTouchListener2 implements View.OnTouchListener {
    final FamilyNetworkActivity activity;

    DismissPopupTouchListener2(final FamilyNetworkActivity familyNetworkActivity) {
        this.activity = familyNetworkActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.shortNumPopup != null && activity.shortNumPopup.isShowing()) {
            activity.shortNumPopup.dismiss();
            FamilyNetworkActivity.clearShortNumPopup(activity);
            activity.availableShortNums.clear();
        }
        return false;
    }
}
