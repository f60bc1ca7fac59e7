/*
 * Reads the top of NewLogoActivity's visible display frame, stores it in HomeDefaults.retryCount
 * and logs it as the status bar height. The frame is read when run is called, so the value
 * reflects the window's layout at that moment.
 */
package com.velnenia.activity;

import android.graphics.Rect;

import com.velnenia.base.HomeDefaults;
import com.velnenia.utils.LogUtils;

final class StatusBarHeightTask implements Runnable {

    final NewLogoActivity activity;

    StatusBarHeightTask(NewLogoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        HomeDefaults.retryCount = rect.top;
        LogUtils.verboseWithTag("dev", (new StringBuilder("StatusBarHeight :")).append(HomeDefaults.retryCount).toString());
    }
}
