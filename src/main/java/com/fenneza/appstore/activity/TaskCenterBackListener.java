/*
 * Click handler that sends a back action to its task center activity, the same as pressing the
 * system back key.
 */
package com.fenneza.appstore.activity;

import android.view.View;

class TaskCenterBackListener implements View.OnClickListener {
    final TaskCenterActivity activity;

    TaskCenterBackListener(TaskCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
