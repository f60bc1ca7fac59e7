// Stand-in for the carrier's analytics SDK (com.chinaMobile.MobileAgent), which no package registry
// serves. Analytics is not rebuilt: each call is written to the local log only.
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public final class MobileAgent {
	private static final String TAG = "MobileAgent";

	private MobileAgent() {
	}

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " channel " + channel);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
