package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.login.RequestParams;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Local traffic statistics. Each sample reads every app's byte counters from TrafficStats and
 * hands them to the DataStore, which keeps the per-app daily mobile and wifi sums that the flow
 * screens show; the traffic since the last sample goes to the network that the last sample was
 * taken on, so NetWorkBroadcastReceiver samples again on every network change. A sample runs when
 * the service starts and then every minute, and at most once an hour the day's per-app figures
 * go to the server (UploadResponseCallback).
 */
public class LocalFlowService extends Service {

	/** The running service, or null. */
	public static LocalFlowService instance;

	static final long SAMPLE_INTERVAL = 60 * 1000L;
	static final long UPLOAD_INTERVAL = 60 * 60 * 1000L;

	/** When the server last accepted an upload (set by UploadResponseCallback). */
	public long lastFlowTime = 0;
	/** When the traffic was last sampled. */
	public long lastNetCheckTime = 0;

	private final Handler handler = new Handler();
	private final Runnable sampleTask = new Runnable() {
		@Override
		public void run() {
			updateFlowStats();
			handler.postDelayed(this, SAMPLE_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler.post(sampleTask);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sampleTask);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stores one sample of every app's traffic (and the hotspot's, kept by
	 * NetWorkBroadcastReceiver), then uploads the day's figures when the last upload is an hour old.
	 */
	public void updateFlowStats() {
		lastNetCheckTime = System.currentTimeMillis();
		try {
			// 1 is wifi; mobile and no network count as mobile
			int flowType = NetworkUtils.getNetworkType(this) == 1 ? 1 : 0;
			String hour = CommonUtils.getDateTimeHourString();
			DataStore store = DataStoreFactory.create(this);
			PackageManager pm = getPackageManager();
			Set<Integer> uids = new HashSet<Integer>();
			for (ApplicationInfo app : pm.getInstalledApplications(0)) {
				long recv = TrafficStats.getUidRxBytes(app.uid);
				long sent = TrafficStats.getUidTxBytes(app.uid);
				// -1 means the counters are not available; apps sharing a uid are counted once
				if (recv < 0 || sent < 0 || recv + sent == 0 || !uids.add(app.uid)) {
					continue;
				}
				store.savePushMessage(false, app.uid, hour, String.valueOf(pm.getApplicationLabel(app)),
						app.packageName, flowType, recv, sent);
			}
			long hotSpotFlow = PrefsHelper.getLong(this, "HotSpotFlow", "lastDayHotSpotFlow");
			if (hotSpotFlow > 0) {
				store.savePushMessage(false, -100, hour, "热点消耗", "android.hotspot", 0, hotSpotFlow, 0);
			}
			store.reset();
		} catch (Exception e) {
			LogUtils.error("updateFlowStats: " + e);
		}
		if (lastNetCheckTime - lastFlowTime >= UPLOAD_INTERVAL) {
			uploadFlow();
		}
	}

	/**
	 * Sends today's per-app traffic with the logged-in number and session; nothing is sent without
	 * a session.
	 */
	void uploadFlow() {
		String session = PrefsHelper.getString2(this, "user", "session", "");
		if (session == null || session.length() == 0) {
			return;
		}
		try {
			String day = CommonUtils.getDateString();
			DataStore store = DataStoreFactory.create(this);
			List<AppFlow> flows = store.loadFlowSummary(day);
			store.reset();
			JSONArray list = new JSONArray();
			for (AppFlow flow : flows) {
				JSONObject item = new JSONObject();
				item.put("name", flow.getAppName());
				item.put("packageName", flow.getClassName());
				item.put("mobileFlow", flow.getMobileFlow());
				item.put("wifiFlow", flow.getWifiFlow());
				list.put(item);
			}
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
			map.put("session", session);
			map.put("date", day);
			map.put("flows", list.toString());
			LogUtils.debugWithTag("客户端", "上传时间：" + lastNetCheckTime);
			BaseActivity3.getHttpClient().postWithParams(this, AppConfig.baseUrl + "FlowUpload.do",
					new RequestParams(map), new UploadResponseCallback(this));
		} catch (Exception e) {
			LogUtils.error("uploadFlow: " + e);
		}
	}
}
