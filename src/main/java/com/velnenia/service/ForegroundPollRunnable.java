package com.velnenia.service;

import android.os.Message;

final class ForegroundPollRunnable implements Runnable {
    final PhoneListenService service;

    ForegroundPollRunnable(final PhoneListenService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Reposting first keeps the one-second cadence. The check below then runs at once through
        // a direct handleMessage call.
        service.handler.postDelayed(service.pollRunnable, 1000L);
        if (!service.isLauncherOnTop()) {
            Message message = new Message();
            message.what = 1;
            service.handler.handleMessage(message);
        } else {
            Message message = new Message();
            message.what = 2;
            service.handler.handleMessage(message);
        }
    }
}
