package com.velnenia.base;

/**
 * Clears host.bLogining before forwarding the result, so a login started from the callback is not
 * blocked.
 */
final class LoginFlagCallback3 implements BaseActivity3.LoginCallback {
	final BaseActivity3 host;
	private final BaseActivity3.LoginCallback callback;

	LoginFlagCallback3(BaseActivity3 paramBaseActivity,
			BaseActivity3.LoginCallback paramLoginCallback) {
		host = paramBaseActivity;
		callback = paramLoginCallback;
	}

	@Override
	public final void onResult(boolean paramBoolean) {
		host.bLogining = false;
		if (callback != null) {
			callback.onResult(paramBoolean);
		}
	}
}
