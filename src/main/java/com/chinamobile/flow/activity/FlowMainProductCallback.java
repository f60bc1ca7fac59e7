/*
 * Fills the main screen's two quick-order buttons from the product list response. The first
 * product goes to productA and productAButton, and the second to productB and productBButton, each
 * labelled with its unit formatted by Helper.formatSize. Products after the second are ignored,
 * and a failure or an empty list leaves both buttons untouched.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowProductList;
import com.chinamobile.flow.tool.Helper;

import java.util.List;

final class FlowMainProductCallback extends BaseActivity3.DataCallback {
	final FlowMainActivity activity;

	FlowMainProductCallback(FlowMainActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		FlowProductList flowProductList = (FlowProductList) result;
		if (isSuccess) {
			List<FlowProduct> list = flowProductList.getList();
			if (list.size() > 0) {
				activity.productA = list.get(0);
				// Buttons are made visible only while tabState is 0 or 21, but their text is set
				// whatever the state.
				if (activity.tabState == 0 || activity.tabState == 21) {
					activity.productAButton.setVisibility(View.VISIBLE);
				}
				activity.productAButton.setText("加油\n"
						+ Helper.formatSize(list.get(0).getUnit()));
				if (list.size() > 1) {
					activity.productB = list.get(1);
					if (activity.tabState == 0 || activity.tabState == 21) {
						activity.productBButton.setVisibility(View.VISIBLE);
					}
					activity.productBButton.setText("加油\n"
							+ Helper.formatSize(list.get(1).getUnit()));
				}
			}
		}
	}
}
