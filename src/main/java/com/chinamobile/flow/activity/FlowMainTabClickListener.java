/*
 * Forwards tab clicks to onViewAction by view id, the same route FlowMainClickListener uses, so
 * tab switching is decided in the activity.
 */
package com.chinamobile.flow.activity;

import android.view.View;

final class FlowMainTabClickListener implements View.OnClickListener {
	final FlowMainActivity activity;

	FlowMainTabClickListener(FlowMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onViewAction(view.getId());
	}
}
