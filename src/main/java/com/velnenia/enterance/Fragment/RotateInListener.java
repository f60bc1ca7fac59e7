/*
 * Second stage of a view wobble: when the previous animation ends, it clears it and starts a 100
 * ms rotation from -30 to 30 degrees about the view's centre, held at its end. RotateOutListener
 * handles the end of that rotation.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class RotateInListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		RotateAnimation nextRotation = new RotateAnimation(-30f, 30f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		nextRotation.setDuration(100L);
		nextRotation.setFillAfter(true);
		view.startAnimation(nextRotation);
		nextRotation.setAnimationListener(new RotateOutListener(this, view));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	RotateInListener(RotateAnimationListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	final RotateAnimationListener parent;
	private final View view;
}
