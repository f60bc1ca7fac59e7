/*
 * When run, clears whatever pattern is currently drawn on the unlock activity's lock view; it is
 * meant to be posted as a task.
 */
package com.velnenia.activity;

/***
 * 用于清除手势锁屏界面上的手势显示点
 */
final class GestureClearRunnable implements Runnable {

    final UnlockGesturePasswordActivity activity;

    GestureClearRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.lockView.clearPattern();
    }
}
