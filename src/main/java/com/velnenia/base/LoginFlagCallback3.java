/*
 * Resets the host's bLogining flag when login finishes. It then hands the result to the wrapped
 * callback, skipping that step when the callback is null.
 */
package com.velnenia.base;

final class LoginFlagCallback3 implements BaseActivity3.LoginCallback {
	final BaseActivity3 host;
	private final BaseActivity3.LoginCallback callback;

	LoginFlagCallback3(BaseActivity3 host,
			BaseActivity3.LoginCallback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public final void onResult(boolean success) {
		host.bLogining = false;
		if (callback != null) {
			callback.onResult(success);
		}
	}
}
