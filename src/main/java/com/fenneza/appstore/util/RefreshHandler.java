/*
 * Main-looper handler for AppDataManager: every message notifies the listeners and then clears
 * fetchTask, so startFetch can begin a new fetch.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {
    final AppDataManager manager;

	RefreshHandler(AppDataManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.notifyListeners();
		manager.fetchTask = null;
	}
}
