// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask). Payment is a service of
// another company that is not rebuilt here: every order comes back unpaid (6001), an empty order as failed (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the signed order string; returns the Alipay result string. */
	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return ResultStatus.getErrorResult();
		}
		Log.i("AlipayPay", "order not paid: no Alipay service here");
		return ResultStatus.format(ResultStatus.NOT_PAID, "支付未完成");
	}
}
