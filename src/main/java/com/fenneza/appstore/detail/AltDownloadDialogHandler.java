/*
 * Applies the result of a background free-flow check to AppDetailFragment's wifi dialog, on
 * whichever looper it is given.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.entry.DownloadInfo;

class AltDownloadDialogHandler extends Handler {

	final AppDetailFragment owner;

	AltDownloadDialogHandler(final AppDetailFragment owner, final Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		// Message 0 carries a DialogConfig, and the owner refills mWifiDialog as a confirm dialog
		// listening to its buttons. Message 1 carries the DownloadInfo, which is dismissed and
		// then started directly.
		case 0:
			final DialogConfig config = (DialogConfig) message.obj;
			config.setClickListeners(owner, owner);
			DialogHelper.populateConfirmDialog(owner.mWifiDialog, config, null);

			break;
		case 1:
			final DownloadInfo info = (DownloadInfo) message.obj;
			owner.mWifiDialog.dismiss();
			owner.handleDownloadAction(info);
			break;
		}
	}
}
