package com.velnenia.activity;

import android.content.Context;

import com.velnenia.utils.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

/** Test-only: the account and password the login screen remembers, for the app's silent login. */
final class SignIn {
	private SignIn() {
	}

	static void as(String number, String password) {
		Context context = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(context, "user", "account", number);
		PrefsHelper.putString(context, "user", "userName", number);
		PrefsHelper.putString(context, "user", "userPwd", password);
		PrefsHelper.putBoolean(context, "user", "auto_login", true);
	}
}
