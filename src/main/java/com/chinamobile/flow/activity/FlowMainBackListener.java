/*
 * Handles the title bar's back button on the main flow screen: when isBack is set it first opens
 * NewMainActivity, then it finishes the current activity in either case.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;

import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.view.TitleBar;

final class FlowMainBackListener implements TitleBar.OnTitleClickListener {
	final FlowMainActivity activity;

	FlowMainBackListener(FlowMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		if (activity.isBack) {
			Intent intent = new Intent(activity, NewMainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
