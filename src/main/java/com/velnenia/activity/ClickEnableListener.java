/*
 * Listener on the popup's opening animation that gives the close icon, close text and confirm text
 * their click listener, the activity, only once the animation has ended.
 */
package com.velnenia.activity;

import android.view.animation.Animation;

final class ClickEnableListener implements Animation.AnimationListener {

    final HalfSizeHandler handler;

    ClickEnableListener(HalfSizeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 开启点击事件监听
        handler.activity.ivClose.setOnClickListener(handler.activity);
        handler.activity.tvClose.setOnClickListener(handler.activity);
        handler.activity.tvConfirm.setOnClickListener(handler.activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
