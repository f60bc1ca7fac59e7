/*
 * Closes the shared ZhiFuBaoUtil.alertDialog that mHttpPosttask fills with the server's ReturnMsg
 * when the reply has no BusiData.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ZhiFuBaoUtil.mHttpPosttask owner;

	DismissClickListener(ZhiFuBaoUtil.mHttpPosttask mHttpPosttask) {
		owner = mHttpPosttask;
	}

	@Override
	public void onClick(View v) {

		ZhiFuBaoUtil.alertDialog.dialog.dismiss();

	}
}
