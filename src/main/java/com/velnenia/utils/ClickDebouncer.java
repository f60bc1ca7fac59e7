/*
 * Blocks repeated clicks on a view. disableClickTemporarily turns clicking off and posts a
 * ReenableClickTask through the view's message queue, and the task's run turns clicking back on
 * after the delay.
 */
package com.velnenia.utils;

import android.view.View;

import java.util.TimerTask;

public final class ClickDebouncer {

    /**
     * Static and not final, so other code in the package can change it; each call reads the value
     * at the moment it posts the task.
     */
    static int delayMillis = 1000;

    /**
     * The view stays unclickable for delayMillis (1000 ms); the task runs on the view's thread.
     */
    public static void disableClickTemporarily(View view) {
        view.setClickable(false);
        ReenableClickTask reenableClickTask = new ReenableClickTask(view);
        view.postDelayed(reenableClickTask, delayMillis);
    }


    /**
     * A TimerTask used only as a Runnable for View.postDelayed, so the cancel() in run has no
     * Timer schedule to stop.
     */
    static final class ReenableClickTask extends TimerTask {
        View view;

        public ReenableClickTask(View view) {
            this.view = view;
        }

        @Override
        public final void run() {
            LogUtils.debugWithTag("clickManager", "run");
            view.setClickable(true);
            this.cancel();
        }
    }
}
