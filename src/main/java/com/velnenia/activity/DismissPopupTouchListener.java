/*
 * Closes FamilyNetworkActivity's confirmPopup on any touch while the popup is showing. It then has
 * the activity clear its reference through clearConfirmPopup.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class DismissPopupTouchListener implements OnTouchListener {
    final FamilyNetworkActivity activity;

    DismissPopupTouchListener(FamilyNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.activity.confirmPopup != null && this.activity.confirmPopup.isShowing()) {
            this.activity.confirmPopup.dismiss();
            FamilyNetworkActivity.clearConfirmPopup(this.activity);
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
