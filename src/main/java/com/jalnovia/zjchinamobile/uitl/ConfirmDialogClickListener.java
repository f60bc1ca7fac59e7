/*
 * Confirm action of the single-button success dialog that QueryResultHandler shows when the final
 * query result carries BindInfo: it closes that dialog, then finishes ZhiFuBaoUtil.mactivity.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
	final QueryResultHandler owner;
	private final SingleButtonDialog signoutdialog;

	ConfirmDialogClickListener(QueryResultHandler queryResultHandler, SingleButtonDialog singleButtonDialog) {
		owner = queryResultHandler;
		signoutdialog = singleButtonDialog;
	}

	@Override
	public void onClick(View v) {
		signoutdialog.dialog.dismiss();

		ZhiFuBaoUtil.mactivity.finish();

	}
}
