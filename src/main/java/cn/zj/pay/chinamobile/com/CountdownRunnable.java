/*
 * Decrements the message-check activity's countdownSeconds once a second and sends message 0 to
 * uiHandler after each step. At zero it restores 60 and sends message 1.
 */
package cn.zj.pay.chinamobile.com;

import android.util.Log;

/**
 * 倒计时：每秒通知一次界面，结束后重置为60秒
 */
final class CountdownRunnable implements Runnable {
    final ZJ_CHINAMOBILE_PAY_MessageCheck activity;

    CountdownRunnable(ZJ_CHINAMOBILE_PAY_MessageCheck activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The field is read again on each pass, so setting it to 0 elsewhere ends the loop once
        // the current sleep is over.
        while (activity.countdownSeconds > 0) {
            activity.countdownSeconds--;
            activity.uiHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("0.0", e.toString());
            }
        }
        activity.countdownSeconds = 60;
        activity.uiHandler.sendEmptyMessage(1);
    }
}
