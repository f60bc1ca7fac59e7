/*
 * Background step after a failed payment. It posts the status report in
 * WXPayEntryActivity.sessionResult, printing any exception, and then finishes the activity that
 * owns PayResultHandler. It keeps the WeChat result code in what.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.content.Intent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

final class ReturnToMainRunnable implements Runnable {
	final PayResultHandler handler;
	private final int what;
	ReturnToMainRunnable(PayResultHandler payResultHandler,int what) {
		this.handler=payResultHandler;
		this.what =what;
	}

	@Override
	public final void run() {
		try {
			// 发送第一次
			PhoneAppPayUtil.HttpPostHelper(
					WXPayEntryActivity.sessionResult,
					handler.activity);

		} catch (Exception e) {
			// A failed post is only printed, and the activity is still finished.
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setClass(handler.activity,
				ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("FromWXPayMessage", what);
		// 关闭查询结果画面
		handler.activity.finish();

	}
}
