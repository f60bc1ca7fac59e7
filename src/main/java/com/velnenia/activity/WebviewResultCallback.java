/*
 * After a login check, reloads the page with the session when logged in, otherwise starts the
 * login flow on the WebView activity.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;

/**
 * 登录结果回调
 *
 */
class WebviewResultCallback implements BaseActivity3.LoginCallback {
	private final WebviewActivity.PageClient holder;

	WebviewResultCallback(WebviewActivity.PageClient holder) {
		this.holder = holder;
	}

	@Override
	public void onResult(boolean loggedIn) {
		if (loggedIn) {
			holder.webviewActivity.reloadWithSession();
		} else {
			holder.webviewActivity.loginManage();
		}
	}
}
