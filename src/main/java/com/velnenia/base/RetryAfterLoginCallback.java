/*
 * After the silent login, calls the host's requestAgain on success, or opens the login screen with
 * no intent on failure.
 */
package com.velnenia.base;

final class RetryAfterLoginCallback implements BaseActivity3.LoginCallback {

	final RequestCallback owner;

	RetryAfterLoginCallback(RequestCallback reqcb) {
		owner = reqcb;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			owner.host.requestAgain();
		} else {
			owner.host.toLoginActivity(null);
		}
	}

}
