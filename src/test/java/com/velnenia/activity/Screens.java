package com.velnenia.activity;

import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

/** Test-only: starts the app signed in (its silent login) and opens a "more mine" entry. */
final class Screens {
	private Screens() {
	}

	/** The entries of order.json's "more" list, in their order. */
	static final int MY_SERVICES = 0, HANDLING = 1, MORE = 2, SEARCH = 3, ORDER = 4, FAMILY = 5;

	/** Taps the market of this name in the more-services list (MoreActivities). */
	static void market(Device d, String name) {
		MoreActivities more = (MoreActivities) d.top();
		for (int i = 0; i < more.businessItems.size(); i++) {
			if (name.equals(more.businessItems.get(i).getMarketname())) {
				d.item("atys", i);
				// the market's screen opens (some after a request of the list's) and its own requests are answered
				d.until(() -> !(d.top() instanceof MoreActivities) && Device.answered(d.top()), 10);
				return;
			}
		}
		throw new AssertionError("no market " + name);
	}

	static Device more(String number, String password, int entry) {
		SignIn.as(number, password);
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.await("main_tab_me", 10);
		// the home's first request signs in silently; the session is kept when it answers
		for (int i = 0; i < 100 && PrefsHelper.getString2(d.top(), "user", "session", "").isEmpty(); i++) {
			d.waitFor(0.1);
		}
		d.tap("main_tab_me");
		d.tap("item_more2");
		for (int i = 0; i < 50 && ((android.widget.GridView) d.find("moremy_query")).getAdapter() == null; i++) {
			d.waitFor(0.1);
		}
		d.item("moremy_query", entry);
		// the entry's screen opens and its first requests are answered
		d.until(() -> !(d.top() instanceof MoreMyActivity) && Device.answered(d.top()), 10);
		return d;
	}
}
