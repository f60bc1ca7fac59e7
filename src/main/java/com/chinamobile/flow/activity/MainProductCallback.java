/*
 * Sets FlowMainActivity's recommendation text from the product reply. A successful reply with at
 * least one product shows the exclusive-offer message; an empty list or a failed request shows the
 * general package-offer message.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowProductList;

final class MainProductCallback extends BaseActivity3.DataCallback {
	final FlowMainActivity activity;

	MainProductCallback(
			FlowMainActivity activity,
			BaseActivity3 activity2) {
		activity2.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {

		FlowProductList result = (FlowProductList) data;

		if (success) {
			if (result.getList().size() > 0) {
				activity.recommendOrderView.setText("您有专属优惠");
			} else {
				activity.recommendOrderView.setText("流量套餐更优惠");
			}
		} else {
			activity.recommendOrderView.setText("流量套餐更优惠");
		}
	}
}
