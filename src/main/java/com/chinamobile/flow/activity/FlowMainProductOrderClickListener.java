/*
 * Confirm button of the main screen's product dialog: it orders its product through
 * FlowMainActivity.orderProduct, then dismisses productDialog straight away, before any order
 * result arrives.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;

final class FlowMainProductOrderClickListener implements View.OnClickListener {

	final FlowMainActivity activity;

	private final FlowProduct product;

	FlowMainProductOrderClickListener(FlowMainActivity activity,
			FlowProduct product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(View view) {
		// 订购
		FlowMainActivity.orderProduct(activity, product);
		activity.productDialog.dismiss();

	}

}
