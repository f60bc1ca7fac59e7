package com.velnenia.login;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for a gzip body and adds the client's own headers to every request.
 */
final class RequestInterceptor implements HttpRequestInterceptor {
	private final AsyncHttpClient client;

	RequestInterceptor(AsyncHttpClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		for (Map.Entry<String, String> e : client.clientHeaders.entrySet()) {
			request.addHeader(e.getKey(), e.getValue());
		}
	}
}
