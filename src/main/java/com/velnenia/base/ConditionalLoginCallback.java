/*
 * Wraps a login callback and forwards the result to it if one was given. On failure it also sends
 * the user to the login screen, but only when an intent was stored.
 */
package com.velnenia.base;

import android.content.Intent;

final class ConditionalLoginCallback implements BaseActivity3.LoginCallback {
	final BaseActivity3 host;
	private final BaseActivity3.LoginCallback callback;
	private final Intent intent;

	ConditionalLoginCallback(BaseActivity3 host,
			BaseActivity3.LoginCallback callback, Intent intent) {
		this.host = host;
		this.callback = callback;
		this.intent = intent;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			if (null != callback) {
				callback.onResult(true);
			}
		} else {
			if (null != callback) {
				callback.onResult(false);
			}
			if (intent != null) {
				host.toLoginActivity(intent);
			}
		}
	}

}
