/*
 * Turns the SMS send result delivered to this receiver into a success or failure toast.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import com.velnenia.utils.ToastUtil;

/**
 * 分享回调
 * 
 */
class ShareResultReceiver2 extends BroadcastReceiver {
	private final WebviewActivity activity;

	ShareResultReceiver2(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getResultCode gives the result code the SMS send set for this broadcast.
		int i = getResultCode();
		switch (i) {
		case Activity.RESULT_OK:
			ToastUtil.showToastText(activity, "分享成功", false);
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			ToastUtil.showToastText(activity, "分享失败", false);
			break;
		// Other SMS errors, such as no service or radio off, show no toast.
		default:
			break;
		}
	}
}
