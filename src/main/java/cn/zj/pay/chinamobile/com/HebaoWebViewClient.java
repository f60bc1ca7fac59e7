/*
 * Web view client for the Hebao activity: load errors are only logged, pages with SSL certificate
 * errors are not loaded, and every link is opened inside the same web view.
 */
package cn.zj.pay.chinamobile.com;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HebaoWebViewClient extends WebViewClient {
	final ZJ_CHINAMOBILE_PAY_HebaoActivity hebaoActivity;

	HebaoWebViewClient(
			ZJ_CHINAMOBILE_PAY_HebaoActivity activity) {
		this.hebaoActivity = activity;
	}

	public final void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		// Only the description is written to the log; the page is left as the web view shows it.
		Log.e("aaaa", description);
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling the handler stops the load whenever the certificate check fails.
		handler.cancel();
	}

	/**
	 * Loading the URL here and returning true keeps navigation inside this web view instead of
	 * handing it to another app.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
