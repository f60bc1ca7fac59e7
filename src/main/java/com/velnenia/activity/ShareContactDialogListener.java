/*
 * Reacts to the share dialog's buttons: the address book button opens the contact picker, share
 * checks for a SIM and a valid entered number before passing it and the stored phoneNumber to
 * CommonUtils.sendSms, and cancel closes the activity's loadingDialog.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.ShareDialog2.ShareListener;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

/**
 * 分享dialog监听
 * 
 */

class ShareContactDialogListener implements ShareListener {
	private final WebviewActivity activity;
	private final String phoneNumber;

	ShareContactDialogListener(WebviewActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	// 分享回调
	@Override
	public void onShare(View v, String strPhoneNumber) {
		switch (v.getId()) {
		// 选择手机通讯录
		case R.id.phone_address:
			Intent intent = new Intent(activity, AddressBookActivity.class);
			intent.putExtra("type", "2");
			activity.startActivity(intent);
			break;
		// 点击分享
		case R.id.btn_share:
			TelephonyManager telMgr = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only an absent SIM is rejected; any other state, including unknown or locked, goes
			// on to the number check.
			int simState = telMgr.getSimState();
			switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				ToastUtil.showToastText(activity, "请插入SIM卡",
						false);
				break;
			default:
				// 判断手机号是否正确
				if (TextUtils.isEmpty(strPhoneNumber)
						|| (strPhoneNumber.length() != 11
								&& strPhoneNumber.length() != 3 && strPhoneNumber
									.length() != 6)) {
					// Accepted lengths are 11, 3 or 6, so a 5-digit entry fails; the early return
					// skips the dismiss below, leaving loadingDialog open.
					ToastUtil.showToastText(activity,
							"请输入正确的手机号", false);
					return;
				}
				// loadingDialog is dismissed only after this send or the missing-SIM toast.
				CommonUtils.sendSms(activity, strPhoneNumber, "", phoneNumber);
				break;
			}
			activity.loadingDialog.dismiss();
			break;
		// 取消
		case R.id.btn_cancel:
			activity.loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
