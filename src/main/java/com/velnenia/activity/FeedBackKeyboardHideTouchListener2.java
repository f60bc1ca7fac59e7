package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.SystemUtils;

final class FeedBackKeyboardHideTouchListener2 implements View.OnTouchListener {
    final FeedBackActivity activity;

    FeedBackKeyboardHideTouchListener2(final FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The keyboard hides once per touch, on ACTION_DOWN. Returning
        // false still lets the view handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SystemUtils.hideKeyboard();
        }
        return false;
    }
}
