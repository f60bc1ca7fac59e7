/*
 * Intercepts every navigation in the WebView and hands the URL to the activity's loadUrlAsync,
 * returning true so the WebView does not load it itself.
 */
package com.velnenia.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WEBVIEW加载URL
 * 
 */
class WebviewUrlClient extends WebViewClient {
	private final WebviewActivity activity;

	WebviewUrlClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		activity.loadUrlAsync(url);

		return true;
	}
}
