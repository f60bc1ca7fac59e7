/*
 * Button action for the alert that mHttpPosttask shows when the post returns null, a path that
 * opens the alert without closing the loading dialog.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

class ErrorOkClickListener implements View.OnClickListener {
	final ZhiFuBaoUtil.mHttpPosttask owner;

	ErrorOkClickListener(ZhiFuBaoUtil.mHttpPosttask mHttpPosttask) {
		owner = mHttpPosttask;
	}

	@Override
	public void onClick(View v) {

		ZhiFuBaoUtil.alertDialog.dialog.dismiss();
		// The loading dialog is closed here for that reason, guarded because it may never have
		// been created.
		if (ZhiFuBaoUtil.dialog != null) {
			ZhiFuBaoUtil.dialog.progressDialog.dismiss();
		}

	}
}
