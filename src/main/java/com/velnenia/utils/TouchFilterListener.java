package com.velnenia.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.base.BaseActivity3;

final class TouchFilterListener implements View.OnTouchListener {
    private final BaseActivity3.LoginCallback callback;
    private final View targetView;
    private final boolean state;

    TouchFilterListener(final View targetView,
            final BaseActivity3.LoginCallback callback, final boolean state) {
        this.targetView = targetView;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.setSaturation(0.2F);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            targetView.getBackground().setColorFilter(
                    new ColorMatrixColorFilter(mColorMatrix));
            break;
        case MotionEvent.ACTION_UP:
            targetView.getBackground().setColorFilter(null);
            callback.onResult(state);
            break;
        case MotionEvent.ACTION_CANCEL:
            targetView.getBackground().setColorFilter(null);
            break;
        default:
            break;
        }

        return true;
    }
}
