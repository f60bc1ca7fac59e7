/*
 * Title-bar listener that finishes the monthly statistics screen when the left title button is
 * clicked.
 */
package com.chinamobile.flow.activity;

import com.chinamobile.flow.view.TitleBar;

final class StatTitleClickListener implements TitleBar.OnTitleClickListener {
	final FlowStatMonthActivity activity;

	StatTitleClickListener(FlowStatMonthActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}
}
