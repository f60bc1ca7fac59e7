/*
 * Receives NetworkCheckTask's result on the main looper and acts on the adapter's waiting dialog:
 * message 0 turns it into a confirm dialog, and message 1 dismisses it and starts the row's action
 * at once.
 */
package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;

class WifiPromptHandler2 extends Handler {
	private final ValueHolder holder;
	final GuessLikeAdapter adapter;

	WifiPromptHandler2(GuessLikeAdapter adapter, Looper main,
			ValueHolder holder) {
		super(main);
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		if (0 == msg.what) {
			DialogConfig config = (DialogConfig) msg.obj;
			// Routing both buttons to the adapter lets its onClick handle download or cancel the
			// same way as its other dialogs.
			config.setClickListeners(adapter, adapter);
			DialogHelper.populateConfirmDialog(adapter.downloadDialog, config,
					holder);
		} else if (1 == msg.what) {
			ValueHolder messageHolder = (ValueHolder) msg.obj;
			adapter.downloadDialog.dismiss();
			adapter.performAction(messageHolder);
		}
	}
}
