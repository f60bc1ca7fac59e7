/*
 * Click handler for the "返回充值首页" button of the recharge-notice dialog built by
 * ResultMessageHandler: it dismisses that dialog, then finishes whichever activity
 * WXPayEntryActivity.currentActivity holds.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

final class DismissClickListener implements View.OnClickListener {
	final ResultMessageHandler owner;

	DismissClickListener(ResultMessageHandler owner,
			RechargeNoticeDialog customDialog) {
		this.owner = owner;
		this.dialog = customDialog;
	}

	private final RechargeNoticeDialog dialog;

	@Override
	public final void onClick(View v) {
		// 关闭对话框
		dialog.dialog.dismiss();
		WXPayEntryActivity.currentActivity.finish();
	}
}
