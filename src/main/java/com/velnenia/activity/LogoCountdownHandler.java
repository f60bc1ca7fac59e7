/*
 * Handler that drives the splash countdown label on NewLogoActivity from messages whose what is 1.
 * While arg2 is 2 or less it shows the remaining seconds; once arg2 exceeds 2 it opens the page
 * chosen by arg1. Other codes only reach super.handleMessage.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class LogoCountdownHandler extends Handler {

    final NewLogoActivity activity;

    LogoCountdownHandler(NewLogoActivity activity) {
        super();
        this.activity = activity;
    }

    // arg2 counts elapsed seconds; arg1 selects the page to open once the countdown is over
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (msg.arg2 > 2) {
                if (msg.arg1 == 1)
                    NewLogoActivity.showGuideOrMain(activity);
                else if (msg.arg1 == 2)
                    activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
            } else {
                // Remaining time is 3 minus arg2, so arg2 values 0, 1 and 2 show "3s", "2s" and
                // "1s".
                StringBuilder label = (new StringBuilder(String.valueOf(3 - msg.arg2))).append("s");
                activity.secondView.setText(label.toString());
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
