/*
 * Chains a swing animation. When the first rotation ends, the listener clears it and starts a 100
 * ms rotation from 30 to -30 degrees about the view's centre. RotateInListener handles the end of
 * that second rotation.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Rotate animation listener to swing content after initial rotation.
 */
final class RotateAnimationListener implements Animation.AnimationListener {

    final HomeFragment fragment;
    private final View view;

    RotateAnimationListener(HomeFragment homeFragment, View view) {
        fragment = homeFragment;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.clearAnimation();
        // Pivots of 0.5 relative to self place the turning point at the view's centre. fillAfter
        // keeps the view at -30 degrees until the next animation replaces it.
        RotateAnimation nextRotation = new RotateAnimation(30.0f, -30.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        nextRotation.setDuration(100);
        nextRotation.setFillAfter(true);
        this.view.startAnimation(nextRotation);
        nextRotation.setAnimationListener(new RotateInListener(this, view));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
