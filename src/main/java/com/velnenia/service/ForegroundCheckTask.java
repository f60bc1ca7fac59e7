package com.velnenia.service;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer variant of the foreground check. handleMessage is called directly, so it runs on the timer
 * thread instead of being queued.
 */
final class ForegroundCheckTask extends TimerTask {
    final PhoneListenService service;

    ForegroundCheckTask(final PhoneListenService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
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
