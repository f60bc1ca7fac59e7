/*
 * Click handler that makes the bound detail activity act as though the system back key were
 * pressed.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class AppDetailBackListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailBackListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
