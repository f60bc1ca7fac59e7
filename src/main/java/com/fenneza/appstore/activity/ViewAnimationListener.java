/*
 * Animation listener that shows an image view while an animation plays and hides it when the
 * animation ends. At the end it calls the callback with the stored item, if a callback was given,
 * so the callback runs only after the view is gone.
 */
package com.fenneza.appstore.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mellario.holder.ValueHolder;

class ViewAnimationListener implements Animation.AnimationListener {
    private final ImageView view;

    private final com.fenneza.appstore.activity.BaseActivity.AnimationEndCallback callback;

    private final ValueHolder item;

    final BaseActivity activity;

    ViewAnimationListener(BaseActivity activity, ImageView view, com.fenneza.appstore.activity.BaseActivity.AnimationEndCallback callback, ValueHolder item) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the view from layout as well as hiding it.
        view.setVisibility(View.GONE);
        if (callback != null) {
            callback.onActionClick(item);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
