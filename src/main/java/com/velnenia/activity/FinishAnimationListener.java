/*
 * Closes the HalfSizeActivity reached through the handler when the shrink animation it is attached
 * to ends, so the activity stays on screen until that animation has played out.
 */
package com.velnenia.activity;

import android.view.animation.Animation;

final class FinishAnimationListener implements Animation.AnimationListener {

    final HalfSizeHandler handler;

    FinishAnimationListener(HalfSizeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
