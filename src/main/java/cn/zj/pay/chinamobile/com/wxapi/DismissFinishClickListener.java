/*
 * Click handler for the single "确定" button that ResultMessageHandler shows when the reply carries
 * BindInfo: it dismisses that dialog, then finishes the activity held in
 * WXPayEntryActivity.currentActivity.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

final class DismissFinishClickListener implements View.OnClickListener {
	final ResultMessageHandler owner;

	DismissFinishClickListener(ResultMessageHandler owner,
			SingleButtonDialog customDialog) {
		this.owner = owner;
		this.dialog = customDialog;
	}

	private final SingleButtonDialog dialog;

	@Override
	public final void onClick(View v) {
		// 关闭对话框
		dialog.dialog.dismiss();
		WXPayEntryActivity.currentActivity.finish();
		
	}
}
