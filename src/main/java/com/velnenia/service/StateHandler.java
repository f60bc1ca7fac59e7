package com.velnenia.service;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the creating thread's looper. Every message is forwarded to
 * PhoneListenService.handleStateMessage.
 */
final class StateHandler extends Handler {
    final PhoneListenService service;

    StateHandler(final PhoneListenService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        PhoneListenService.handleStateMessage(service, msg);
    }
}
