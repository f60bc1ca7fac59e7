/*
 * Main-thread handler whose only handled message code, 20000, calls
 * NewMainActivity.handleMainMessage with its activity. Other codes are ignored.
 */
package com.velnenia.enterance;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	final NewMainActivity activity;

	MainHandler(NewMainActivity activity) {
		// The no-argument Handler constructor ties this handler to the Looper of the thread that
		// creates it.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 20000:
			NewMainActivity.handleMainMessage(this.activity);
			return;
		}
	}
}
