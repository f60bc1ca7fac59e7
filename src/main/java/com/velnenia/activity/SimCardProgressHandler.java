/*
 * Drives the SIM card progress spinner. Each message with what 1 rebuilds the rotation, starts it
 * on circleView and moves the angle on by 10 degrees. While the activity is busy, it sends itself
 * another message 30 ms later.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * SIM卡进度条Handler
 * 
 */
@SuppressLint("HandlerLeak")
final class SimCardProgressHandler extends Handler {

    final SimCardActivity activity;

    SimCardProgressHandler(SimCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:

            activity.initAnimation();
            activity.circleView.startAnimation(activity.rotateAnimation);
            activity.fromDegrees += 10f;
            // Wraps to 0 once past 350, so fromDegrees cycles 0, 10, ..., 350 and toDegrees stays
            // 10 ahead, e.g. 340 becomes 350 with toDegrees 360, then 0 with 10.
            if (activity.fromDegrees > 350f) {
                activity.fromDegrees = 0f;
            }
            activity.toDegrees = activity.fromDegrees + 10f;
            if (activity.busy) {
                // Once busy is false, this is the last step and the spinner stops advancing.
                activity.handler.sendEmptyMessageDelayed(1, 30);
            }
            break;
        }
    }
}
