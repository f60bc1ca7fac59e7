/*
 * Runs on the main looper and passes each message's what code to DownloadManager.notifyListeners,
 * so state listeners are called on the main thread.
 */
package com.mellario.entry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadManagerHandler extends Handler {
	final DownloadManager manager;
	DownloadManagerHandler(DownloadManager manager, Looper mainLooper) {
		super(mainLooper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		manager.notifyListeners(what);
	}
}
