/*
 * Login callback that, after a successful login, reads the jump extras plus id and desc written by
 * SkipToLoginWithIdCallback and dispatches them with source type "1"; the keys must match those
 * the writer uses.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;

/**
 * 从 Intent extras 中提取导航参数（含 id/desc），登录成功后派发跳转。
 */
final class SkipFromIntentWithIdCallback implements BaseActivity3.LoginCallback {
    private final Intent intent;
    private final BaseActivity3 activity;
    private final int needGesture;

    SkipFromIntentWithIdCallback(Intent intent, BaseActivity3 activity, int needGesture) {
        this.intent = intent;
        this.activity = activity;
        this.needGesture = needGesture;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) return;
        String url = intent.getStringExtra("url");
        // A missing url stops the jump, while missing id or desc extras are passed on as null.
        if (url == null) return;
        ViewNavHelper.dispatchJumpWithIds(activity,
                "1",
                intent.getStringExtra("skiptype"),
                intent.getStringExtra("nativeActivity"),
                intent.getStringExtra("nativeParams"),
                url,
                intent.getStringExtra("urltitle"),
                intent.getStringExtra("urlParams"),
                intent.getStringExtra("id"),
                intent.getStringExtra("desc"),
                needGesture);
    }
}
