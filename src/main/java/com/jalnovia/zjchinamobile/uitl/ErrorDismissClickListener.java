/*
 * Closes ZhiFuBaoUtil.alertDialog after mHttpPosttask reports "连接错误"; that path has already
 * dismissed the loading dialog before building the alert.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

class ErrorDismissClickListener implements View.OnClickListener {
	final ZhiFuBaoUtil.mHttpPosttask owner;

	ErrorDismissClickListener(ZhiFuBaoUtil.mHttpPosttask mHttpPosttask) {
		owner = mHttpPosttask;
	}

	@Override
	public void onClick(View v) {

		ZhiFuBaoUtil.alertDialog.dialog.dismiss();

	}
}
