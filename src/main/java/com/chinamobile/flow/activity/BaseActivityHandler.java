/*
 * Forwards every message it receives to the owning activity's processHandler, so the handling
 * logic stays in the activity and this class only dispatches.
 */
package com.chinamobile.flow.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
	final BaseFlowActivity activity;

	BaseActivityHandler(BaseFlowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.processHandler(msg);
	}
}
