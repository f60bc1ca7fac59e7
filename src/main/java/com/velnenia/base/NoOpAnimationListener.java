/*
 * Gives every animation callback an empty body, for places that must pass a listener but need not
 * react to start, end or repeat.
 */
package com.velnenia.base;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
    NoOpAnimationListener() {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
