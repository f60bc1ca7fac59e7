/*
 * On a successful monthly-usage reply, shows the formatted average in FlowMainActivity with the
 * Chinese monthly-average label in front; a failed reply leaves the text unchanged.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowMonthlyList;
import com.chinamobile.flow.tool.Helper;

final class MainMonthlyCallback extends BaseActivity3.DataCallback {
	final FlowMainActivity activity;

	MainMonthlyCallback(FlowMainActivity activity, BaseActivity3 activity2) {
		activity2.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {

		FlowMonthlyList result = (FlowMonthlyList) data;

		if (success) {
			activity.monthlyDataView.setText("月均"
					+ Helper.formatSize(result
							.getAverage()));
		}
	}
}
