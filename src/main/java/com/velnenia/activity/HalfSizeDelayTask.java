/*
 * Runnable that sleeps 20 ms and then sends message 1, the opening animation, to the activity's
 * handler; if interrupted, no message is sent.
 */
package com.velnenia.activity;

final class HalfSizeDelayTask implements Runnable {

    final HalfSizeActivity activity;

    HalfSizeDelayTask(HalfSizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(20);
            activity.handler.sendEmptyMessage(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
