/*
 * Clears the pattern drawn on CreateGesturePasswordActivity's patternView each time it runs.
 */
package com.velnenia.activity;

final class ResetPatternRunnable implements Runnable {
    final CreateGesturePasswordActivity activity;

    ResetPatternRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.patternView.clearPattern();
    }
}
