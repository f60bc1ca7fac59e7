/*
 * Runs on the looper it is given (the main looper in DataLoader) and turns DataLoader's messages
 * into FennezaApplication change notifications.
 */
package com.fenneza.appstore.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.FennezaApplication;

class MessageHandler extends Handler {
	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 notifies only when updateInfoList, the raw fetched update list, is
			// non-empty.
			if (FennezaApplication.updateInfoList != null && FennezaApplication.updateInfoList.size() > 0) {
				FennezaApplication.notifyUpdateChanged();
			}
			break;
		case 2:
			if (FennezaApplication.flowPackageList != null && FennezaApplication.flowPackageList.size() > 0) {
				FennezaApplication.notifyFlowChanged();
			}
			break;
		default:
			break;
		}
	}

}
