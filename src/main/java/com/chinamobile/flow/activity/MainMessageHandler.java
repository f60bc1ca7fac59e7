/*
 * Handles messages for FlowMainActivity and acts only on what == 100, copying the maxpackagename
 * string from the message data into maxUsedView.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velnenia.utils.LogUtils;

final class MainMessageHandler extends Handler {
	final FlowMainActivity activity;

	MainMessageHandler(FlowMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			try {
				LogUtils.debug("返回流量使用最大的应用包名");

				Bundle bundle = msg.getData();
				if (null != bundle) {
					String packagename = bundle.getString("maxpackagename");
					activity.maxUsedView.setText(packagename);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
	}
}
