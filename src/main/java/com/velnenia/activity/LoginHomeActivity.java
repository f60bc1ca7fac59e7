package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;

/**
 * The home screen after a login by gesture: it opens the main screen as logged in, as a gesture
 * unlock does, and closes.
 */
public class LoginHomeActivity extends BaseActivity3 {

	@Override
	public void logicDispose() {
		Intent intent = new Intent(this, NewMainActivity.class);
		intent.putExtra("login", "logined");
		intent.putExtra("login_root", "denglu");
		startActivity(intent);
		finish();
	}
}
