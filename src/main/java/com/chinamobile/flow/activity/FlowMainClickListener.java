/*
 * Forwards each click to the activity's onViewAction with the clicked view's id, so the activity
 * decides what each id does.
 */
package com.chinamobile.flow.activity;

import android.view.View;

final class FlowMainClickListener implements View.OnClickListener {
	final FlowMainActivity activity;

	FlowMainClickListener(FlowMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onViewAction(view.getId());
	}
}
