/*
 * Runs on the main looper and passes each message's what code to InstalledManager.notifyListeners,
 * so state listeners are called on the main thread.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InstalledHandler extends Handler {
	final InstalledManager manager;
	InstalledHandler(InstalledManager manager, Looper mainLooper) {
		super(mainLooper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		manager.notifyListeners(what);
	}
}
