package com.velnenia.activity;

import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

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
		SignIn.as(number, password);
		return startSaved();
	}

	/** Starts the app with the login saved before, past the guide, until its silent login signed in. */
	static Device startSaved() {
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		android.app.Activity main = d.top();
		// the main screen's start: its loads, and the delayed ones that it sends 1 s later (a time the app measures)
		d.waitFor(1);
		// the home's first request that needs a session signs in silently: wait until it did and
		// the main screen's loads are answered
		d.until(() -> !PrefsHelper.getString2(d.top(), "user", "session", "").isEmpty() && Device.answered(main), 20);
		return d;
	}

	/** A first start: past the guide, the login screen that the home opens closed, then the update offer that it covered. */
	public static Device firstStart() {
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.until(() -> d.top() instanceof NewLoginActivity, 10);
		d.back();
		d.await("btn_update_later", 10).performClick();
		return d;
	}

	/** A first start, then 13800000001's login saved as an earlier one leaves it: the session is renewed on demand. */
	public static Device firstStartThenSaved() {
		Device d = firstStart();
		SignIn.as(NUMBER, "123456");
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
