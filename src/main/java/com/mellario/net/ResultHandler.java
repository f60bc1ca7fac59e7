/*
 * Delivers finished image loads on the main thread: it takes the pending targets for the posted
 * key and messages each target that has a listener.
 */
package com.mellario.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

class ResultHandler extends Handler {
	final ImageLoader loader;
	
	ResultHandler(ImageLoader loader, Looper mainLooper) {
		super(mainLooper);
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String key = (String) msg.obj;
			if (!TextUtils.isEmpty(key) && ImageLoader.pendingRequests.containsKey(key)) {
				// Removing the entry makes later loads for this key start a new waiting list. Each
				// listener call has its own try, so one failure does not skip the rest.
				ArrayList<ImageTarget> images = ImageLoader.pendingRequests.remove(key);
				if (images != null) {
					for (ImageTarget imgTarget : images) {
						if (imgTarget.listener != null) {
							Message message = new Message();
							message.what = imgTarget.what;
							message.arg1 = imgTarget.arg;
							message.arg2 = imgTarget.arg;
							message.obj = key;
							try {
								imgTarget.listener.onMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
