/*
 * Click handler that records a network statistic under event code 4, then opens the task center
 * screen from the classification activity.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.view.View;

import com.fenneza.appstore.tracking.BuryReporter;
import com.mellario.net.HttpHelper;

class ClassificationTaskCenterListener implements View.OnClickListener {
    final ClassificationActivity activity;

    ClassificationTaskCenterListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The network code is 2 when HttpHelper reports a mobile connection and 1 otherwise. The
        // statistic is saved before the new screen starts.
        int network = 1;
        if (HttpHelper.isMobileNetwork()) {
            network = 2;
        }
        BuryReporter.saveNetworkStat(4, network);
        activity.startActivity(new Intent(activity, TaskCenterActivity.class));
    }
}
