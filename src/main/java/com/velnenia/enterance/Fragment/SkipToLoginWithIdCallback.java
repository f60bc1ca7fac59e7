/*
 * Login callback that carries an id and desc alongside the usual jump fields. If logged in, it
 * dispatches them at once through dispatchJumpWithIds. Otherwise it opens NewLoginActivity with
 * all of them as extras, under the same keys SkipFromIntentWithIdCallback reads after login.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;
import com.zbar.lib.CaptureActivity;

/**
 * 携带 id/desc 的登录回调：已登录时派发跳转，否则携带跳转参数打开登录页。
 */
final class SkipToLoginWithIdCallback implements BaseActivity3.LoginCallback {
    private final BaseActivity3 activity;
    private final String sourceType;
    private final String skipType;
    private final String nativeActivity;
    private final String nativeParams;
    private final String url;
    private final String urlTitle;
    private final String urlParams;
    private final String id;
    private final String desc;
    private final int needGesture;

    SkipToLoginWithIdCallback(BaseActivity3 activity, String sourceType, String skipType,
                               String nativeActivity, String nativeParams, String url,
                               String urlTitle, String urlParams, String id, String desc,
                               int needGesture) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.skipType = skipType;
        this.nativeActivity = nativeActivity;
        this.nativeParams = nativeParams;
        this.url = url;
        this.urlTitle = urlTitle;
        this.urlParams = urlParams;
        this.id = id;
        this.desc = desc;
        this.needGesture = needGesture;
    }

    @Override
    public void onResult(boolean success) {
        // The success path passes the fields directly; not_mobile and need_gesture extras exist
        // only on the login intent.
        if (success) {
            ViewNavHelper.dispatchJumpWithIds(activity,
                    sourceType, skipType, nativeActivity, nativeParams,
                    url, urlTitle, urlParams, id, desc, needGesture);
        } else {
            Intent intent = new Intent();
            intent.putExtra("skiptype", skipType);
            intent.putExtra("nativeActivity", nativeActivity);
            intent.putExtra("nativeParams", nativeParams);
            intent.putExtra("url", url);
            intent.putExtra("urltitle", urlTitle);
            intent.putExtra("urlParams", urlParams);
            // A null id or desc is stored as "", so after login the reader gets an empty string;
            // the other null fields are stored as null extras and read back as null.
            intent.putExtra("id", id != null ? id : "");
            intent.putExtra("desc", desc != null ? desc : "");
            intent.setClass(activity, NewLoginActivity.class);
            intent.putExtra("not_mobile", true);
            intent.putExtra("need_gesture", needGesture);
            activity.startActivity(intent);
            // TransmitFloatActivity and CaptureActivity are closed so they do not remain under the
            // login page, and returning early also skips the slide animation.
            if ((activity instanceof TransmitFloatActivity)
                    || (activity instanceof CaptureActivity)) {
                activity.finish();
                return;
            }
            // Takes effect only directly after startActivity.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
