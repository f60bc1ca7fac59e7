// Stand-in for an analytics SDK's event call under its shortened name (c.a.a.f), which no package
// registry serves. Analytics is not rebuilt: the event is written to the local log only.
package c.a.a;

import android.content.Context;
import android.util.Log;

public final class f {
	private f() {
	}

	public static void a(Context context, String eventId) {
		Log.i("Analytics", "event " + eventId);
	}
}
