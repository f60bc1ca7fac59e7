/*
 * Animation listener whose end action is fixed by the mode given at construction: 1 calls
 * H5LogoActivity.showAdvertOrGuide, 2 opens NewMainActivity with the slide transition, and any
 * other value does nothing.
 */
package com.velnenia.activity;

import android.view.animation.Animation;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class FadeAnimationListener implements Animation.AnimationListener {

    final H5LogoActivity activity;

    /**
     * Set once in the constructor; only the values 1 and 2 trigger anything in onAnimationEnd.
     */
    private final int mode;

    /**
     * @param type 1:startHallAdvert, 2:跳转主页
     */
    FadeAnimationListener(H5LogoActivity activity, int type) {
        this.activity = activity;
        this.mode = type;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            H5LogoActivity.showAdvertOrGuide(activity);
        } else if (mode == 2) {
            activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
