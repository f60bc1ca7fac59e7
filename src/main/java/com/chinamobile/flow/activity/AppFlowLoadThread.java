/*
 * Loads the current month's app flow records off the UI thread. If the first record has positive
 * mobile flow and an app name, it sends message 100 to the activity's handler2, carrying that name
 * under key maxpackagename.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Message;

import com.velnenia.database.DataStoreFactory;
import com.velnenia.model.AppFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class AppFlowLoadThread extends Thread {
	final FlowMainActivity activity;

	AppFlowLoadThread(FlowMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The key passed to loadFlowByDay is the current time formatted as a four-digit year
			// followed by a two-digit month.
			List<AppFlow> flowList = DataStoreFactory.create(activity).loadFlowByDay(
					new SimpleDateFormat("yyyyMM").format(new Date(System
							.currentTimeMillis())));
			if (flowList.size() > 0) {
				// Only the first record is examined, and an empty list sends nothing.
				AppFlow _appflow = flowList.get(0);
				if (_appflow.getMobileFlow() > 0 && activity.handler2 != null
						&& _appflow.getAppName() != null) {
					Message msg = new Message();
					msg.what = 100;
					Bundle bundle = new Bundle();
					bundle.putString("maxpackagename", _appflow.getAppName());
					msg.setData(bundle);
					activity.handler2.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
