/*
 * Negative-button action of the payment-success RechargeNoticeDialog that QueryResultHandler
 * builds: it closes that dialog, then finishes the activity held in ZhiFuBaoUtil.mactivity, with
 * no navigation elsewhere.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

class BackHomeClickListener implements View.OnClickListener {
	final QueryResultHandler owner;
	private final RechargeNoticeDialog signoutdialog;

	BackHomeClickListener(QueryResultHandler queryResultHandler, RechargeNoticeDialog rechargeNoticeDialog) {
		owner = queryResultHandler;
		signoutdialog = rechargeNoticeDialog;
	}

	@Override
	public void onClick(View v) {

		signoutdialog.dialog.dismiss();
		ZhiFuBaoUtil.mactivity.finish();

	}
}
