package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Second step of a wiggle. It swings the view from -30 to 30 degrees about its centre in 100 ms,
 * then hands over to RotateOutListener.
 */
final class RotateInListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		RotateAnimation animation2 = new RotateAnimation(-30f, 30f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation2.setDuration(100L);
		// fillAfter holds the view at 30 degrees until the next step. clearAnimation first drops
		// the previous step's fill.
		animation2.setFillAfter(true);
		view.startAnimation(animation2);
		animation2.setAnimationListener(new RotateOutListener(this, view));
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
