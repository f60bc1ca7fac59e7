/*
 * Runnable that starts LocalFlowService with the application as its context. Any exception from
 * startService is printed and not rethrown.
 */
package com.velnenia.base;

import android.content.Intent;

import com.velnenia.service.LocalFlowService;

public final class LocalFlowStarter implements Runnable {

	final ApplicationEx app;

	public LocalFlowStarter(ApplicationEx instance) {
		super();
		app = instance;
	}

	@Override
	public final void run() {
		try {
			Intent intent = new Intent(app, LocalFlowService.class);
			app.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
