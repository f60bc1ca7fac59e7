/*
 * Last step of the rotate chain run by RotateInListener and RotateOutListener: when the swing back
 * to 0 degrees ends, it clears the view's animation and so drops the transform that fill-after was
 * holding.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	AnimationEndListener(RotateOutListener parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	final RotateOutListener parent;
	private final View view;
}
