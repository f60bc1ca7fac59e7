package com.velnenia.activity;

import android.text.Html;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Bill;

import com.velnenia.utils.ToastUtil;

final class BillCallback extends BaseActivity3.DataCallback {
	final PaymentActivity activity;

	BillCallback(PaymentActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean fromCache)
			throws Exception {

		Bill bill = (Bill) data;

		// With the flag set, the remaining balance is shown when present; a missing current or
		// remain shows the message instead.
		if (fromCache) {
			if (bill.getCurrent() != null
					&& bill.getCurrent().getRemain() != null) {
				activity.balanceText
						.setText(Html
								.fromHtml("<font color='#A6165F'>"
										+ bill.getCurrent().getRemain() + "元"
										+ "</font>"));
			} else {
				ToastUtil
						.showToastText(
								activity,
								(new StringBuilder()).append(bill.getMsg())
										.toString(), false);
			}
		} else if (bill.getRemindType() == null
				|| !"1".equals(bill.getRemindType())) {
			ToastUtil.showToastText(activity,
					(new StringBuilder()).append(bill.getMsg()).toString(),
					false);
		}

	}
}
