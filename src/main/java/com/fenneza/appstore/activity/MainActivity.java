/*
 * Hosts the home page. initData and onNewIntent each install a fresh HomeFragment that is told to
 * skip its initial load. Destroying this page calls ActivityStack.finishAll and then clears the
 * application's update cache.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.detail.HomeFragment;
import com.fenneza.appstore.util.ActivityStack;
import com.fenneza.appstore.util.LogUtil;

/**
 * 应用主页面
 *
 */
public class MainActivity extends BaseActivity {
	private static final String TAG = MainActivity.class.getSimpleName();
	ImageView logoView;



	/**
	 * Drops the cached update info and marks the application as not running.
	 */
	private void clearUpdateCache() {
		if (FennezaApplication.updateInfoCache != null) {
			FennezaApplication.updateInfoCache.clear();
			FennezaApplication.updateInfoCache = null;
		}
		FennezaApplication.isRunning = false;
	}

	@Override
	protected void initTopBar() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		HomeFragment fragment = new HomeFragment();
		fragment.skipInitialLoad();
		replaceFragment(257, fragment);

	}


	@Override
	protected void onDestroy() {
		ActivityStack.finishAll();
		super.onDestroy();
		// Runs after super.onDestroy, so the cache is cleared last.
		clearUpdateCache();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.logInfo(TAG, "onNewIntent " + intent.getBooleanExtra("from_task_center", false));
		if (intent != null) {
			// setIntent makes later getIntent calls return this Intent, such as the one
			// onBackPressed sends with fromNotification.
			setIntent(intent);
		}
		super.onNewIntent(intent);
		HomeFragment fragment = new HomeFragment();
		fragment.skipInitialLoad();
		replaceFragment(257, fragment);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

}
