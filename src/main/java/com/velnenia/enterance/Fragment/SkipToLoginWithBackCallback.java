/*
 * Same flow as SkipToLoginCallback but also carrying isBack. When logged in, the jump is
 * dispatched with needGesture and isBack. Otherwise NewLoginActivity opens with the jump fields,
 * need_gesture and isBack as extras, the jump fields using the keys SkipFromIntentCallback reads
 * back.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.BaseActivity3;
import com.example.businesshall.R;
import com.zbar.lib.CaptureActivity;

/**
 * 登录状态回调（含 isBack 参数）：已登录时派发跳转，否则携带跳转参数打开登录页。
 */
final class SkipToLoginWithBackCallback implements BaseActivity3.LoginCallback {
    private final BaseActivity3 activity;
    private final String sourceType;
    private final String skipType;
    private final String nativeActivity;
    private final String nativeParams;
    private final String url;
    private final String urlTitle;
    private final String urlParams;
    private final int needGesture;
    private final boolean isBack;

    SkipToLoginWithBackCallback(BaseActivity3 activity, String sourceType, String skipType,
                        String nativeActivity, String nativeParams, String url,
                        String urlTitle, String urlParams, int needGesture, boolean isBack) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.skipType = skipType;
        this.nativeActivity = nativeActivity;
        this.nativeParams = nativeParams;
        this.url = url;
        this.urlTitle = urlTitle;
        this.urlParams = urlParams;
        this.needGesture = needGesture;
        this.isBack = isBack;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Unlike SkipToLoginCallback, no Integer.MAX_VALUE argument is passed; isBack goes to
            // the dispatcher instead.
            ViewNavHelper.dispatchJumpWithBackGesture(activity, sourceType, skipType,
                    nativeActivity, nativeParams, url, urlTitle, urlParams,
                    needGesture, isBack);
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
            // isBack travels with the login intent so the choice is still available once login
            // finishes.
            intent.putExtra("isBack", isBack);
            activity.startActivity(intent);
            // TransmitFloatActivity and CaptureActivity are finished and get no slide animation;
            // other activities stay beneath the login page.
            if ((activity instanceof TransmitFloatActivity)
                    || (activity instanceof CaptureActivity)) {
                activity.finish();
                return;
            }
            // Must follow startActivity directly to apply to the transition that call just
            // started.
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
