/*
 * Runs on payThread, started by mHttpPosttask: it calls the Alipay PayTask with the cleaned
 * ZhiFuBaoUtil.payInfo and posts the raw result string to mHandler as code 1.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final ZhiFuBaoUtil.mHttpPosttask owner;

	PayRunnable(ZhiFuBaoUtil.mHttpPosttask mHttpPosttask) {
		owner = mHttpPosttask;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(ZhiFuBaoUtil.mactivity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(ZhiFuBaoUtil.payInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		ZhiFuBaoUtil.mHandler.sendMessage(msg);
	}
}
