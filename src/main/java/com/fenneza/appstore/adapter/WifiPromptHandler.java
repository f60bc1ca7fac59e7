/*
 * Main-thread handler for the free-flow check result on a DownloadAdapter. what 0 fills the
 * provider's wifiHintDialog from the DialogConfig in obj and makes the provider its click
 * listener. what 1 dismisses that dialog and passes the ValueHolder in obj to handleDownloadState.
 * Any other code is ignored.
 */
package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;

class WifiPromptHandler extends Handler {
	private final ValueHolder info;
	final DownloadAdapter provider;

	WifiPromptHandler(DownloadAdapter host, Looper looper, ValueHolder info) {
		super(looper);
		this.provider = host;
		this.info = info;
	}
	
	@Override
	public void handleMessage(Message message) {
		int position = message.what;
		if (position == 0) {
			DialogConfig config = (DialogConfig) message.obj;
			config.setClickListeners(provider, provider);
			DialogHelper.populateConfirmDialog(provider.wifiHintDialog, config, info);
		} else if (position == 1) {
			ValueHolder todo = (ValueHolder) message.obj;
			provider.wifiHintDialog.dismiss();
			provider.handleDownloadState(todo);
		}
	}
}
