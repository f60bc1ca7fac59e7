/*
 * Cancel button of the order screen's dialog: it only dismisses the dialog, so successTime and the
 * product stay as they were.
 */
package com.chinamobile.flow.activity;

import android.view.View;

final class FlowOrderDismissClickListener implements View.OnClickListener {
	final FlowOrderActivity activity;
	
	FlowOrderDismissClickListener(FlowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.dismiss();
	}

}
