/*
 * Third stage of the wobble: when the -30 to 30 degree swing ends, it clears it and starts a 100
 * ms swing from 30 back to 0 degrees about the view's centre, and hands the end of that swing to
 * AnimationEndListener.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class RotateOutListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		RotateAnimation nextRotation = new RotateAnimation(30f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		nextRotation.setDuration(100L);
		// Fill-after keeps the view at 0 degrees until AnimationEndListener clears the animation.
		nextRotation.setFillAfter(true);
		view.startAnimation(nextRotation);
		nextRotation.setAnimationListener(new AnimationEndListener(this, view));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	RotateOutListener(RotateInListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	final RotateInListener parent;
	private final View view;
}
