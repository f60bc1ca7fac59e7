package com.velnenia.service;

import com.velnenia.base.FloatWindows;

final class StartupRunnable implements Runnable {
    final FloatWindowService.HeartBeatTask parent;

    StartupRunnable(final FloatWindowService.HeartBeatTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        // Clears all four float window kinds in one pass, starting with the mask. Each hide call
        // gets the application context.
        FloatWindows.hideMaskWindow(parent.service.getApplicationContext());
        FloatWindows.hideSmallWindow(parent.service.getApplicationContext());
        FloatWindows.hideCircleWindow(parent.service.getApplicationContext());
        FloatWindows.hideToastWindow(parent.service.getApplicationContext());
    }
}
