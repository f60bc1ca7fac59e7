/*
 * Click handler for the "开通业务" button, shown when the reply has no BindInfo. It opens the SDK main
 * activity with the shared jsonData as JSON under "test", dismisses the dialog and finishes the
 * current activity.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.content.Intent;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

final class OpenMainClickListener implements View.OnClickListener {
	final ResultMessageHandler owner;

	OpenMainClickListener(ResultMessageHandler owner,
			RechargeNoticeDialog customDialog) {
		this.owner = owner;
		this.dialog = customDialog;
	}

	private final RechargeNoticeDialog dialog;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(WXPayEntryActivity.currentActivity,
				ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
		intent.putExtra("test",
				WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
		// 关闭对话框
		dialog.dialog.dismiss();
		// The dialog is dismissed before its activity finishes, so its window is not left attached
		// to a finished activity.
		WXPayEntryActivity.currentActivity.startActivity(intent);
		WXPayEntryActivity.currentActivity.finish();
	}
}
