package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.UpdateDialog;

import com.example.businesshall.R;

/**
 * The update-now button confirms the recharge with the stored code and argument; both buttons
 * close the dialog.
 */
final class UpdateDialogClickListener implements UpdateDialog.ButtonListener {
	final PaymentActivity activity;
	private final int requestCode;
	private final String requestArg;

	UpdateDialogClickListener(PaymentActivity activity, int requestCode, String requestArg) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.requestArg = requestArg;
	}

	@Override
	public final void onClick3(View view) {
		switch (view.getId()) {
		case R.id.btn_update_now:
			activity.requestRechargeConfirm(requestCode, requestArg);
			// falls through: the dialog is closed either way
		case R.id.btn_update_later:
			activity.dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
