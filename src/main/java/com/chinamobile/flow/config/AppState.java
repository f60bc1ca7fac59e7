/*
 * Lazily created, process-wide singleton holding a Context and integer flags; getInstance is
 * synchronized, so concurrent first calls still create one instance.
 */
package com.chinamobile.flow.config;

import android.content.Context;

public final class AppState {
	// 单例
	private static AppState instance = null;

	public Context context = null;
	public int flags = 0;

	private boolean loggedIn = false;
	private boolean initialized = false;

	public synchronized static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

}
