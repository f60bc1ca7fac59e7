/*
 * Login callback that replays a pending jump after login, reading the extras that the SkipToLogin
 * callbacks write into the login Intent under the same key names. It uses a fixed source type "1"
 * and the needGesture and isBack values given at construction.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;

/**
 * 从 Intent extras 中提取导航参数，在登录成功后派发跳转（含额外返回手势参数）。
 */
final class SkipFromIntentCallback implements BaseActivity3.LoginCallback {
    private final Intent intent;
    private final BaseActivity3 activity;
    private final int needGesture;
    private final boolean isBack;

    SkipFromIntentCallback(Intent intent, BaseActivity3 activity, int needGesture, boolean isBack) {
        this.intent = intent;
        this.activity = activity;
        this.needGesture = needGesture;
        this.isBack = isBack;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) return;
        String url = intent.getStringExtra("url");
        // Without a url extra nothing is dispatched, even after a successful login.
        if (url == null) return;
        ViewNavHelper.dispatchJumpWithBackGesture(activity,
                "1",
                intent.getStringExtra("skiptype"),
                intent.getStringExtra("nativeActivity"),
                intent.getStringExtra("nativeParams"),
                url,
                intent.getStringExtra("urltitle"),
                intent.getStringExtra("urlParams"),
                needGesture,
                isBack);
    }
}
