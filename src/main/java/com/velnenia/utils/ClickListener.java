package com.velnenia.utils;

import android.view.View;

import com.velnenia.base.BaseActivity3;

final class ClickListener implements View.OnClickListener {
    private final BaseActivity3.LoginCallback callback;
    private final boolean state;

    ClickListener(final BaseActivity3.LoginCallback callback,
            final boolean state) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final void onClick(final View v) {
        callback.onResult(state);
    }
}
