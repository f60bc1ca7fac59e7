package com.velnenia.login;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip-encoded response body as it is read.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	private final AsyncHttpClient client;

	ResponseInterceptor(AsyncHttpClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		for (HeaderElement element : encoding.getElements()) {
			if (element.getName().equalsIgnoreCase("gzip")) {
				response.setEntity(new AsyncHttpClient.GzipHttpEntity(entity));
				return;
			}
		}
	}
}
