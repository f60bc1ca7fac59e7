/*
 * Fetches url with a blocking GET and sends the response status code to the activity's uiHandler
 * as the message's what, leaving the page decision to the handler.
 */
package com.velnenia.activity;

import android.os.Message;
import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 状态类
 * 
 * 
 */
class HttpStatusRunnable implements Runnable {
	private final WebviewActivity activity;
	private final String url;

	HttpStatusRunnable(WebviewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			int statusCode;
			// The finally shuts the client down whether execute succeeds or throws.
			try {
				statusCode = client.execute(request)
						.getStatusLine().getStatusCode();
			} finally {
				client.getConnectionManager().shutdown();
			}
			Log.e("TEST", "statusCode=" + statusCode);

			Message message = new Message();
			message.what = statusCode;
			activity.uiHandler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
