/*
 * Click handler that sends a back action to its search activity, the same as pressing the system
 * back key.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
