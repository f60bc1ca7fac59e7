/*
 * Receives an HTTP status code as msg.what and either loads the stored url in the WebView or shows
 * the error layout in its place.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * WEBVIEW状态处理
 * 
 * 
 */
class WebviewStatusHandler extends Handler {
	private final WebviewActivity activity;

	WebviewStatusHandler(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		Log.e("TEST", "msg.what" + msg.what);
		// Only 200 loads the page; any other code, redirects included, shows the error layout.
		switch (msg.what) {
		// 状态下正常
		case 200:
			activity.webView.loadUrl(activity.url);
			activity.webContainer.setVisibility(View.VISIBLE);
			activity.errorLayout.setVisibility(View.GONE);
			break;
		default:
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.webContainer.setVisibility(View.GONE);
		}
	}
}
