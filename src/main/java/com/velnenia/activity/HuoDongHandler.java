/*
 * Handler bound to HuoDongActivity whose handleMessage does nothing with any message.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

final class HuoDongHandler extends Handler {

    final HuoDongActivity activity;

    HuoDongHandler(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
