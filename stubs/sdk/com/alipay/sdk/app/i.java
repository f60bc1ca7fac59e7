// Stand-in for the Alipay SDK's pay call (com.alipay.sdk.app.i, its shortened name for the pay task),
// which no package registry serves under this name. Payment is a service of another company that is
// not rebuilt here: every order comes back unpaid (6001), an empty order as failed (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class i {
	public i(Activity activity) {
	}

	/** Pays the signed order string; returns the Alipay result string. */
	public String a(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return ResultStatus.getErrorResult();
		}
		Log.i("AlipayPay", "order not paid: no Alipay service here");
		return ResultStatus.format(ResultStatus.NOT_PAID, "支付未完成");
	}
}
