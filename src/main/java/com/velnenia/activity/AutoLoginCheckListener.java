/*
 * Keeps the login screen's two checkboxes consistent when auto-login is toggled, then reports the
 * click to two analytics trackers.
 */
package com.velnenia.activity;

import android.widget.CompoundButton;

import com.chinaMobile.MobileAgent;
import probe.agent.Analytics;

final class AutoLoginCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final NewLoginActivity activity;

	AutoLoginCheckListener(NewLoginActivity newLoginActivity) {
		super();
		activity = newLoginActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking auto-login forces remember-password on as well, while unchecking auto-login
		// leaves remember-password as it is.
		if (isChecked && !activity.rememberCheck.isChecked())
			activity.rememberCheck.setChecked(true);

		Analytics.onEvent(activity, "cb_auto_login", "click");
		// An exception from the second tracker is only printed, so the checkbox changes above
		// still stand.
		try {
			MobileAgent.onEvent(activity.context, "cb_auto_login");
		} catch (Exception obj) {
			obj.printStackTrace();
		}
	}
}
