package com.mellario.sms;

import android.content.Intent;

/**
 * 短信到达影听器
 */
public interface SmsResultListener {
	/**
	 * 短信发送结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param number
	 *            目的手机号
	 * @param intent
	 *            返回Intent
	 */
	void onSmsSent(int requestCode, int resultCode, String number, Intent intent);

	/**
	 * 短信到达结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param number
	 *            目的手机号
	 * @param intent
	 *            返回Intent
	 */
	void onSmsDelivered(int requestCode, int resultCode, String number, Intent intent);
}
