package com.velnenia.service;

final class EmptyContextRunnable implements Runnable {
    final FloatWindowService.HeartBeatTask parent;

    EmptyContextRunnable(final FloatWindowService.HeartBeatTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        // Fetches the application context and discards it. The run has no other effect.
        parent.service.getApplicationContext();
    }
}
