/*
 * Positive "开通业务" action of the success RechargeNoticeDialog: it closes the dialog, opens the
 * NOCLOSE main activity and finishes the current one.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.content.Intent;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

class OpenBusinessClickListener implements View.OnClickListener {
	final QueryResultHandler owner;
	private final RechargeNoticeDialog signoutdialog;

	OpenBusinessClickListener(QueryResultHandler queryResultHandler, RechargeNoticeDialog rechargeNoticeDialog) {
		owner = queryResultHandler;
		signoutdialog = rechargeNoticeDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(ZhiFuBaoUtil.mactivity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);

		// The extra is built from the static ZhiFuBaoUtil.jsondata that getQianyueChaxue set, not
		// from the query result QueryResultHandler parsed into its local variable.
		intent.putExtra("test", ZhiFuBaoUtil.gson.toJson(ZhiFuBaoUtil.jsondata));
		signoutdialog.dialog.dismiss();

		ZhiFuBaoUtil.mactivity.startActivity(intent);
		ZhiFuBaoUtil.mactivity.finish();

	}
}
