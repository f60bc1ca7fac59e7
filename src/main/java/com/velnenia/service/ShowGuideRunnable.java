package com.velnenia.service;

import com.velnenia.base.FloatWindows;
import com.velnenia.utils.LogUtils;

final class ShowGuideRunnable implements Runnable {
    final FloatWindowService.HeartBeatTask parent;

    ShowGuideRunnable(final FloatWindowService.HeartBeatTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        // The small window appears only when no mask is showing. Otherwise the call is skipped and
        // only logged.
        if (!FloatWindows.isMaskShowing()) {
            FloatWindows.showSmallWindow(parent.service.getApplicationContext());
        } else {
            LogUtils.debug("isGuideWindowShowing=true");
        }
    }
}
