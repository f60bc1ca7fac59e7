/*
 * Reacts to the end of a splash animation on NewLogoActivity. With mode 1 it shows the skip
 * layout, reads the stored advert targets from the "advert" preferences, wires the background and
 * skip clicks, and starts the countdown thread. With any other mode, action 1 or 2 opens the next
 * page at once.
 */
package com.velnenia.activity;

import android.view.View;
import android.view.animation.Animation;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

final class AdvertAnimationListener implements
		android.view.animation.Animation.AnimationListener {

	final NewLogoActivity activity;
	private final long mode;
	private final int action;

	AdvertAnimationListener(NewLogoActivity activity, long mode,
			int action) {
		super();
		this.activity = activity;
		this.mode = mode;
		this.action = action;
	}

	public final void onAnimationEnd(Animation animation) {
		if (mode == 1L) {
			activity.rightLayout.setVisibility(View.VISIBLE);
			String nativeUrl = PrefsHelper.getString2(activity, "advert",
					"being3NativeUrl", "");
			String nativeArgs = PrefsHelper.getString2(activity, "advert",
					"being3NativeArgs", "");
			String webUrl = PrefsHelper.getString2(activity, "advert",
					"being3WebUrl", "");
			String webName = PrefsHelper.getString2(activity, "advert",
					"being3WebName", "");
			String webArgs = PrefsHelper.getString2(activity, "advert",
					"being3WebArgs", "");
			String loginFlag = PrefsHelper.getString2(activity, "advert",
					"being3Login", "1");
			// Each string key falls back to an empty string, except the login flag, which defaults
			// to "1". The gesture defaults to 0.
			int gesture = PrefsHelper.getInt(activity, "advert", "being3Gesture", 0);
			activity.backgroundView.setOnClickListener(new AdvertClickListener2(
					this, webUrl, nativeUrl, loginFlag, nativeArgs, gesture,
					webName, webArgs));
			activity.rightLayout.setOnClickListener(new AdvertSkipListener(
					this, this.action));
			// The countdown thread and the skip button are both given this.action.
			new Thread(activity.new CountdownRunnable(this.action)).start();
		} else if (action == 1) {
			NewLogoActivity.showGuideOrMain(activity);
		} else if (action == 2) {
			activity.skipPage(NewMainActivity.class, true, null,
					R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
