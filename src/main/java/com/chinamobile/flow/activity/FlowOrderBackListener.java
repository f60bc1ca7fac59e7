/*
 * Handles the back button of the order screen's title bar: when fromBack is set it opens
 * NewMainActivity before finishing, and otherwise it only finishes the activity.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;

import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.view.TitleBar;

final class FlowOrderBackListener implements TitleBar.OnTitleClickListener {
	final FlowOrderActivity activity;
	
	FlowOrderBackListener(FlowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		if (activity.fromBack) {
			Intent intent = new Intent(activity, NewMainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
