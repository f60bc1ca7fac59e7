package com.velnenia.activity;

import android.content.Context;

import com.example.businesshall.AppRunner;
import com.velnenia.utils.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import stubserver.MiscRequests;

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
		// and declined the stand-in's update offer at an earlier start (the app offers a version once)
		PrefsHelper.putInt(context, "serviceCodeNow", "viceCode", ((Number) AppRunner.server().area(MiscRequests.class).update().get("version")).intValue());
	}
}
