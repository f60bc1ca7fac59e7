/*
 * Login-state callback for a pending jump. When logged in it dispatches the stored jump straight
 * away. Otherwise it opens NewLoginActivity carrying the jump fields as extras under the keys
 * SkipFromIntentCallback reads, so the jump can be replayed after login. The extra keys, including
 * lowercase "skiptype" and "urltitle", must stay in step with those readers.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;
import com.zbar.lib.CaptureActivity;

/**
 * 登录状态回调：已登录时派发跳转，否则携带跳转参数打开登录页。
 */
final class SkipToLoginCallback implements BaseActivity3.LoginCallback {
    private final BaseActivity3 activity;
    private final String sourceType;
    private final String skipType;
    private final String nativeActivity;
    private final String nativeParams;
    private final String url;
    private final String urlTitle;
    private final String urlParams;
    private final int needGesture;

    SkipToLoginCallback(BaseActivity3 activity, String sourceType, String skipType,
                        String nativeActivity, String nativeParams, String url,
                        String urlTitle, String urlParams, int needGesture) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.skipType = skipType;
        this.nativeActivity = nativeActivity;
        this.nativeParams = nativeParams;
        this.url = url;
        this.urlTitle = urlTitle;
        this.urlParams = urlParams;
        this.needGesture = needGesture;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            ViewNavHelper.dispatchJumpWithGesture(activity, sourceType, skipType,
                    nativeActivity, nativeParams, url, urlTitle, urlParams,
                    Integer.MAX_VALUE, needGesture);
        } else {
            Intent intent = new Intent();
            intent.putExtra("skiptype", skipType);
            intent.putExtra("nativeActivity", nativeActivity);
            intent.putExtra("nativeParams", nativeParams);
            intent.putExtra("url", url);
            intent.putExtra("urltitle", urlTitle);
            intent.putExtra("urlParams", urlParams);
            intent.setClass(activity, NewLoginActivity.class);
            intent.putExtra("not_mobile", true);
            intent.putExtra("need_gesture", needGesture);
            activity.startActivity(intent);
            // TransmitFloatActivity and CaptureActivity are finished rather than left under the
            // login page, and returning early skips the slide animation; other activities stay in
            // the back stack.
            if ((activity instanceof TransmitFloatActivity)
                    || (activity instanceof CaptureActivity)) {
                activity.finish();
                return;
            }
            // overridePendingTransition only affects the transition when called right after
            // startActivity, so it must stay after that call.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
