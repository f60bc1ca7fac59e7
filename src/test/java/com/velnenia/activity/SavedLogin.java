package com.velnenia.activity;

import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * A returning user: the number and password that an earlier login saved (auto-login on), so the
 * app's own silent login (BaseActivity3.loginforsession) signs in when a screen needs it.
 */
public final class SavedLogin {
	public static final String NUMBER = "13800000001";

	public static Device start() {
		return start(NUMBER, "123456");
	}

	public static Device start(String number, String password) {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(ctx, "user", "account", number);
		PrefsHelper.putString(ctx, "user", "userName", number);
		PrefsHelper.putString(ctx, "user", "userPwd", password);
		PrefsHelper.putBoolean(ctx, "user", "auto_login", true);
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.waitFor(2);
		return d;
	}

	/** The view's text once the screen filled it in (it loads asynchronously), at most 10 s. */
	static String awaitText(Device d, String id) {
		for (int i = 0; i < 100 && text(d, id).isEmpty(); i++) {
			d.waitFor(0.1);
		}
		return text(d, id);
	}

	static String text(Device d, String id) {
		return ((android.widget.TextView) d.find(id)).getText().toString();
	}
}
