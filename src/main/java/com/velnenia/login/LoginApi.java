package com.velnenia.login;

import android.content.Context;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

/**
 * Session kept across starts of the app.
 */
public final class LoginApi {
	private LoginApi() {
	}

	/**
	 * Called once at start. With auto login the stored session stays (an expired one is renewed by
	 * the result-9999 path); without it the user starts logged out, keeping the account for the
	 * login form.
	 */
	public static void restoreSession(Context context) {
		boolean autoLogin = PrefsHelper.getBoolean(context, "user", "auto_login1", false);
		String account = PrefsHelper.getString2(context, "user", "account", "");
		LogUtils.debug("restoreSession.autoLogin=" + autoLogin + ",account=" + account);
		if (!autoLogin || account == null || account.length() == 0) {
			PrefsHelper.putString(context, "user", "session", "");
			PrefsHelper.putInt(context, "user", "bsession", 0);
		}
	}
}
