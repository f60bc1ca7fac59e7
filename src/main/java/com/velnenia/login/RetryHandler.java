package com.velnenia.login;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Tries a request again, up to 3 times in all, when the server closed a kept-alive connection
 * without a reply; other failures are final.
 */
final class RetryHandler implements HttpRequestRetryHandler {
	private static final int MAX_TRIES = 3;

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		return executionCount < MAX_TRIES && exception instanceof NoHttpResponseException;
	}
}
