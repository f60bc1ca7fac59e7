package com.mellario.task;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A worker thread that owns the HTTP client and the request it is running, so that another thread
 * can abort the request. uncaughtException also serves to release the client at the end of a task.
 */
public class DownloadThread extends Thread implements Thread.UncaughtExceptionHandler {

	public DefaultHttpClient client;
	public HttpRequestBase request;

	public DownloadThread(String name, int priority, Runnable runnable) {
		super(runnable, name);
		setPriority(priority);
		setUncaughtExceptionHandler(this);
	}

	public HttpRequestBase getRequest() {
		return request;
	}

	/** Aborts the running request, if any. */
	public void abort() {
		HttpRequestBase r = request;
		if (r != null) {
			r.abort();
		}
	}

	/** Shuts the client down; called with a null Throwable when a task ends normally. */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			ex.printStackTrace();
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
		request = null;
	}
}
