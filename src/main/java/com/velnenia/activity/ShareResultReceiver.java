/*
 * Reads the result code of the received broadcast and shows a toast on ShareActivity: success for
 * RESULT_OK, failure for an SMS generic failure.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.velnenia.utils.ToastUtil;

/**
 * 分享结果接收器
 */
final class ShareResultReceiver extends BroadcastReceiver {

    final ShareActivity activity;

    ShareResultReceiver(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Other SmsManager error codes, such as no service or radio off, fall through with no
        // toast.
        switch (getResultCode()) {
            case Activity.RESULT_OK:

                ToastUtil.showToastText(activity, "分享成功", false);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

                ToastUtil.showToastText(activity, "分享失败", false);
                break;
        }
    }
}
