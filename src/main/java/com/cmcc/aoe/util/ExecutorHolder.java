package com.cmcc.aoe.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool of the HTTP uploads.
 */
public final class ExecutorHolder {
	private static ExecutorService executor;

	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		return executor;
	}
}
