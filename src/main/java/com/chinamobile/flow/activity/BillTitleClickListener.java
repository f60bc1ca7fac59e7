/*
 * Title-bar listener that closes the bill screen when the left title button is clicked.
 */
package com.chinamobile.flow.activity;

import com.chinamobile.flow.view.TitleBar;

final class BillTitleClickListener implements TitleBar.OnTitleClickListener {
	final FlowBillActivity activity;

	BillTitleClickListener(FlowBillActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}
}
