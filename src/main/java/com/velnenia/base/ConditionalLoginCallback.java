package com.velnenia.base;

import android.content.Intent;

/**
 * Forwards the login result to an optional callback. On failure it also opens the login screen,
 * but only when an intent was given.
 */
final class ConditionalLoginCallback implements BaseActivity3.LoginCallback {
	final BaseActivity3 host;
	private final BaseActivity3.LoginCallback callback;
	private final Intent intent;

	ConditionalLoginCallback(BaseActivity3 paramBaseActivity,
			BaseActivity3.LoginCallback paramLoginCallback, Intent paramIntent) {
		host = paramBaseActivity;
		callback = paramLoginCallback;
		intent = paramIntent;
	}

	@Override
	public final void onResult(boolean paramBoolean) {
		if (paramBoolean) {
			if (null != callback) {
				callback.onResult(true);
			}
		} else {
			if (null != callback) {
				callback.onResult(false);
			}
			// The callback has already seen the failure before this redirect runs.
			if (intent != null) {
				host.toLoginActivity(intent);
			}
		}
	}

}
