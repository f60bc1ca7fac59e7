package com.velnenia.activity;

import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * A returning user: the number and password that an earlier login saved (auto-login on), so the
 * app's own silent login (BaseActivity3.loginforsession) signs in when a screen needs it.
 */
final class SavedLogin {
	static final String NUMBER = "13800000001";

	static Device start() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(ctx, "user", "account", NUMBER);
		PrefsHelper.putString(ctx, "user", "userName", NUMBER);
		PrefsHelper.putString(ctx, "user", "userPwd", "123456");
		PrefsHelper.putBoolean(ctx, "user", "auto_login", true);
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.waitFor(2);
		return d;
	}

	static String text(Device d, String id) {
		return ((android.widget.TextView) d.find(id)).getText().toString();
	}
}
