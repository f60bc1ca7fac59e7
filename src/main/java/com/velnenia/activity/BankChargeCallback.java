package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Payment;

import com.velnenia.utils.LogUtils;

/**
 * Logs the message and URL, then hands the Payment to handlePaymentResult whatever the flag is.
 */
final class BankChargeCallback extends BaseActivity3.DataCallback {
	final PaymentActivity activity;

	BankChargeCallback(PaymentActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean fromCache)
			throws Exception {
		Payment payment = (Payment) data;
		LogUtils.debugWithTag("doBankCharge data:", (new StringBuilder())
				.append(payment.getMsg()).append(",").append(payment.getUrl())
				.toString());
		activity.handlePaymentResult(payment);
	}
}
