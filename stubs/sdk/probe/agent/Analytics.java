// Stand-in for the probe analytics SDK (probe.agent.Analytics), which no package registry serves.
// Analytics is not rebuilt: the configuration is kept and each call is written to the local log
// only. recordEvent, trackEvent and track are the callers' other names for onEvent(context, id),
// logEvent for onEvent(context, id, label).
package probe.agent;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Analytics {
	private static final String TAG = "Analytics";
	static JSONObject config = new JSONObject();

	private Analytics() {
	}

	public static void configure(JSONObject settings) {
		config = settings;
		Log.i(TAG, "configure " + settings);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void recordEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void trackEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void track(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void logEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
