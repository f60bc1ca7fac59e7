package com.velnenia.http.client;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The application's shared Apache HTTP client; ApplicationEx creates it at start and shuts its
 * connections down on low memory.
 */
public class HttpClientHolder {
	public final HttpClient client;

	public HttpClientHolder() {
		client = new DefaultHttpClient();
	}
}
