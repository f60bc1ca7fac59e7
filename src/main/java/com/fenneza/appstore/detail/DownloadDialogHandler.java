/*
 * Carries the free-flow check result back onto AppDetailFragment2's looper and applies it to the
 * fragment's wifi dialog.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.entry.DownloadInfo;

class DownloadDialogHandler extends Handler {

	private AppDetailFragment2 fragment;

	DownloadDialogHandler(AppDetailFragment2 fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 turns the waiting dialog into a confirm dialog whose buttons go to the
		// fragment's onClick. Message 1 dismisses it and starts the DownloadInfo directly.
		case 0:
			DialogConfig config = (DialogConfig) msg.obj;
			config.setClickListeners(fragment, fragment);
			DialogHelper.populateConfirmDialog(fragment.wifiDialog, config,
					null);

			break;
		case 1:
			DownloadInfo info = (DownloadInfo) msg.obj;
			fragment.wifiDialog.dismiss();
			fragment.handleDownloadState(info);
			break;
		}

	}

}
