/*
 * Handles the submit result: on success it forwards the ensure screen's product details to the
 * success screen and closes the ensure screen; on failure it toasts the server message.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

/**
 * 提交回调
 * 
 * 
 */
class BusinessSubmitCallback extends BaseActivity3.DataCallback {
	private final BusinessEnsureActivity activity;

	BusinessSubmitCallback(BusinessEnsureActivity activity,
			BaseActivity3 baseActivity) {
		// Qualified super construction is needed because DataCallback is an inner class of
		// BaseActivity3.
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		Base bs = (Base) result;
		if (success) {
			Intent intent = new Intent(activity,
					BusinessSuccessActivity.class);
			intent.putExtra("marketname", activity.marketName);
			intent.putExtra("marketid", activity.marketId);
			intent.putExtra("displayname", activity.displayName);
			intent.putExtra("desc1", activity.productDesc);
			intent.putExtra("fee", activity.productFee);
			intent.putExtra("unit", activity.productUnit);
			intent.putExtra("where", "0");
			intent.putExtra("isBack", activity.fromBack);
			activity.startActivity(intent);
			activity.finish();

		} else {
			// The toast is skipped only when remindType is exactly "1"; a null remindType still
			// shows it, and a null msg appears as "null".
			if (bs.getRemindType() == null
					|| !"1".equals(bs.getRemindType())) {
				ToastUtil.showToastText(activity, bs.getMsg()
						+ "", false);
			}
		}
	}
}
