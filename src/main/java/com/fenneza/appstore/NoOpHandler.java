/*
 * Main-looper handler that ignores every message it receives.
 */
package com.fenneza.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NoOpHandler extends Handler {
    NoOpHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Suppress messages.
    }
}
