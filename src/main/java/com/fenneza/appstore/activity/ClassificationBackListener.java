/*
 * Click handler that sends a back action to its classification activity, the same as pressing the
 * system back key.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class ClassificationBackListener implements View.OnClickListener {

    final ClassificationActivity activity;

    ClassificationBackListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
