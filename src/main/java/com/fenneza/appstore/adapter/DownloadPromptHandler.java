/*
 * Main-thread receiver for the mobile-data check started by showWifiDialog. what 0 turns the
 * waiting wifiDialog into a confirm dialog from the DialogConfig in obj, with the adapter handling
 * its buttons. what 1 closes the dialog and runs handleDownloadAction on the ValueHolder in obj.
 */
package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;

class DownloadPromptHandler extends Handler {
	final BaseAppAdapter provider;
	private final ValueHolder info;

	DownloadPromptHandler(BaseAppAdapter adapter, Looper looper, ValueHolder info) {
		super(looper);
		this.provider = adapter;
		this.info = info;
	}

	@Override
	public void handleMessage(Message message) {
		int position = message.what;
		if (position == 0) {
			DialogConfig config = (DialogConfig) message.obj;
			config.setClickListeners(provider, provider);
			// The dialog gets the holder captured at construction, not one from the message.
			DialogHelper.populateConfirmDialog(provider.wifiDialog, config, info);
		} else if (position == 1) {
			ValueHolder todo = (ValueHolder) message.obj;
			provider.wifiDialog.dismiss();
			provider.handleDownloadAction(todo);
		}
	}
}
