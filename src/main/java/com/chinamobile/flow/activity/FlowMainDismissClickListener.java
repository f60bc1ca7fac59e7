/*
 * Click handler that only closes the activity's productDialog, without ordering anything or
 * changing other state.
 */
package com.chinamobile.flow.activity;

import android.view.View;

final class FlowMainDismissClickListener implements View.OnClickListener {
	final FlowMainActivity activity;

	FlowMainDismissClickListener(FlowMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.productDialog.dismiss();
	}
}
