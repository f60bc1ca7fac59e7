package com.velnenia.activity;

import android.content.Intent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnenia.model.Payment;
import com.velnenia.login.ResponseHandler;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;

import com.google.gson.Gson;

/**
 * Result 0 with no data goes to handlePaymentResult, with data the AdvPay object goes to the
 * payment activity; 9999 relogs and retries with the same arguments; anything else shows the
 * message.
 */
final class RechargeCallback extends ResponseHandler {

	private final int retryCode;
	private final String retryArg;
	final PaymentActivity activity;

	RechargeCallback(PaymentActivity activity, int retryCode, String retryArg) {
		this.activity = activity;
		this.retryCode = retryCode;
		this.retryArg = retryArg;
	}

	@Override
	public final void onStart() {
		activity.showProgressDialog();
	}

	@Override
	public final void onFailure(Throwable error, String body) {
		activity.closeProgressDialog();
	}

	@Override
	public final void onSuccess(String data) {
		try {
			LogUtils.debugWithTag("客户端：", "充值新接口返回：" + data);
			Gson gson = new Gson();
			Payment payment = gson.fromJson(data, Payment.class);
			if (payment.getResult() == 0) {
				 if (payment.getData() == null ||
				 "".equals(payment.getData())) {
				activity.handlePaymentResult(payment);
				} else {
					// The AdvPay object is read again from the raw reply with fastjson; a missing
					// key throws and is caught below.
					JSONObject jsonadvPay = JSON.parseObject(data)
							.getJSONObject("data").getJSONObject("AdvPay");
					JSONObject PubInfo = JSON.parseObject(data)
							.getJSONObject("data").getJSONObject("AdvPay")
							.getJSONObject("PubInfo");
					JSONObject BusiData = JSON.parseObject(data)
							.getJSONObject("data").getJSONObject("AdvPay")
							.getJSONObject("BusiData");

					jsonadvPay.put("PubInfo", PubInfo);
					jsonadvPay.put("BusiData", BusiData);

					// Wraps the object as {"AdvPay":{...}} and passes it under the extra "test".
					String advPay = ("{\"AdvPay\":" + jsonadvPay
							.toJSONString()) + "}";
					LogUtils.debugWithTag("客户端6", advPay);

					Intent intent = new Intent();
					intent.setClass(activity,
							ZJ_CHINAMOBILE_PAY_mainactivity.class);
					intent.putExtra("test", advPay);
					// The result comes back with request code 100.
					activity.startActivityForResult(intent, 100);

				}

			} else if (payment.getResult() == 9999) {
				activity.reloginAndRecharge(retryCode,
						retryArg);
			} else {
				ToastUtil.showToastText(activity, payment.getMsg(), false);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Runs after every path, including caught exceptions, so the dialog opened in onStart is
		// always closed.
		activity.closeProgressDialog();
	}
}
