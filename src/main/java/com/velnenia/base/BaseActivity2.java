/*
 * Base FragmentActivity for screens. onCreate sets up view and screen scaling, records the
 * status-bar height once and, in debug mode, reapplies the saved network environment. onResume and
 * onPause report to two analytics agents, and onResume with onStop keep GlobalUi.topActivity
 * current. The skipPage helpers start another activity with KeyValuePair extras and a chosen
 * transition.
 */
package com.velnenia.base;

import android.content.Intent;
import android.os.Bundle;

import com.velnenia.activity.ChangeEnvironmentActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.KeyValuePair;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.GlobalUi;
import com.velnenia.utils.LogUtils;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.callback.NetDataCallback;
import com.custom.view.ViewAdapter;
import com.example.viewadapt.ScreenAdapter;

import probe.agent.Analytics;

import java.util.ArrayList;

public class BaseActivity2 extends android.support.v4.app.FragmentActivity implements NetDataCallback {

	/**
	 * Stores the status-bar height in ApplicationEx.deviceId only while it is still 0, so only the
	 * first activity created measures it.
	 */
	private void initSomeThings() {
		if (ApplicationEx.deviceId == 0) {
			ApplicationEx.deviceId = CommonUtils.getStatusBarHeight(this);
			LogUtils.debug("initSomeThings=" + ApplicationEx.deviceId);
		}
	}
	
	@Override
	public void callBackNetData(String action, String response) {
		// Received network data is only logged here.
		LogUtils.debugWithTag("netdata","ResponseData=" + response);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewAdapter.initialize(this);
		ScreenAdapter.initScale(this);
		this.initSomeThings();
		// Only when AppConfig.debugMode is 1: the saved environment is loaded into
		// currentEnvironment and applied, and nothing is applied when the load returns null.
		if (1 == AppConfig.debugMode) {
			ChangeEnvironmentActivity.currentEnvironment = ChangeEnvironmentActivity
					.loadEnvironment();
			if (ChangeEnvironmentActivity.currentEnvironment != null) {
				ChangeEnvironmentActivity
						.applyEnvironment(ChangeEnvironmentActivity.currentEnvironment);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
		LogUtils.debugWithTag("agentlog","有数调用onPause前");
		MobileAgent.onPause(this);
		LogUtils.debugWithTag("agentlog","有数调用onPause后");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both globals point at the resumed activity, and onStop later clears only topActivity.
		GlobalUi.topActivity = this;
		GlobalUi.currentActivity = this;
		Analytics.onResume(this);
		LogUtils.debugWithTag("agentlog","有数调用onresume前");
		MobileAgent.onResume(this);
		LogUtils.debugWithTag("agentlog","有数调用onresume后");
		// While HomeDefaults.pushBusy is set, each activity finishes itself on resume, and the
		// main screen first resets the home cache.
		if (HomeDefaults.pushBusy) {
			if (this instanceof NewMainActivity) {
				HomeDefaults.resetCache();
			}
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Cleared only if this activity is still the one recorded, because a newly started
		// activity resumes before the old one stops and must keep its entry.
		if (GlobalUi.topActivity == this) {
			GlobalUi.topActivity = null;
		}
		super.onStop();
	}

	/**
	 * Each KeyValuePair becomes one extra. isFinish closes this activity after the start, and
	 * overridePendingTransition comes after both so the given animations apply to this switch.
	 */
	public void skipPage(Class<?> cls, boolean isFinish,
			ArrayList<KeyValuePair> params, int enterAnim, int exitAnim) {
		Intent intent = new Intent(this, cls);

		if (params != null) {
			for (int m = 0, n = params.size(); m < n; ++m) {
				intent.putExtra(params.get(m).getKey(), params.get(m)
						.getValue());
			}
		}
		startActivity(intent);
		if (isFinish) {
			finish();
		}
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void skipPageForReForResult(Class<?> cls, boolean isFinish,
			int reForReCode, ArrayList<KeyValuePair> params, int enterAnim, int exitAnim) {
		Intent intent = new Intent(this, cls);

		if (params != null) {
			for (int m = 0, n = params.size(); m < n; ++m) {
				intent
						.putExtra(params.get(m).getKey(), params.get(m).getValue());
			}
		}
		// reForReCode is the request code that the started activity's result comes back with.
		startActivityForResult(intent, reForReCode);
		if (isFinish) {
			finish();
		}
		overridePendingTransition(enterAnim, exitAnim);
	}
}
