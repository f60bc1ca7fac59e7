/*
 * Starts the main screen's data loading once a session check reports back. Whatever the value of
 * success, it clears HomeDefaults.firstLaunch and calls the activity's load methods for adverts,
 * service entries, bill, GPRS, star level, discovery, its red dot, business, featured content and
 * main info. It then asks UpdateManager to check for an update.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.UpdateManager;

final class SessionCheckListener implements BaseActivity3.LoginCallback {
	final NewMainActivity mainActivity;

	SessionCheckListener(NewMainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onResult(boolean success) {
		LogUtils.debug("getData=session normal2");
		HomeDefaults.firstLaunch = false;
		mainActivity.loadSpAdvert();
		mainActivity.loadServiceEntries();
		mainActivity.loadBillInfo();
		mainActivity.loadGprsInfo();
		mainActivity.loadStarLevel();
		mainActivity.loadDiscovery();
		mainActivity.loadOpBusiness();
		mainActivity.loadFeaturedFirst();
		mainActivity.loadDiscoveryRedDot();
		mainActivity.loadMainInfo();
		UpdateManager.getInstance().checkUpdate(mainActivity, mainActivity);
	}
}
