package com.velnenia.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.FloatWindows;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Drives the floating windows with a heartbeat every 500 ms: while a launcher is on top the small
 * window shows, while another screen is on top every floating window is hidden. The heartbeat also
 * reports to the server once in each of the day's three upload slots (HeartBeat/UploadTime1..3,
 * seconds of the day; HeartBeatCallback stores HeartBeat/LastUploadTime). When the service ends
 * it asks NetWorkBroadcastReceiver to start it again.
 */
public class FloatWindowService extends Service {

	/** The running service, or null. */
	public static FloatWindowService instance;

	static final String RESTART_ACTION = "custom.intent.action.restartfloatwindowservice";
	/** A failed report is tried again after this long. */
	static final long RETRY_INTERVAL = 60 * 1000L;

	public Timer timer;
	final Handler handler = new Handler();
	private long lastTryTime = 0;

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SystemUtils.createHeartBeatUploadTimes(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(new HeartBeatTask(), 0L, 500L);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		instance = null;
		super.onDestroy();
		sendBroadcast(new Intent(RESTART_ACTION).setPackage(getPackageName()));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Whether the top screen belongs to a launcher (an app that handles the HOME intent). */
	boolean isLauncherOnTop() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List<String> homes = new ArrayList<String>();
		for (ResolveInfo info : getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
			homes.add(info.activityInfo.packageName);
		}
		return homes.contains(top.getPackageName());
	}

	/**
	 * The start of the latest upload slot that has begun today, or 0 before the first one.
	 */
	long currentSlotStart(long now) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(now);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long slot = 0;
		for (int k = 1; k <= 3; k++) {
			int seconds = PrefsHelper.getInt(this, "HeartBeat", "UploadTime" + k, -1);
			long start = day.getTimeInMillis() + seconds * 1000L;
			if (seconds >= 0 && start <= now && start > slot) {
				slot = start;
			}
		}
		return slot;
	}

	/** Reports the heartbeat when the latest slot has not been reported yet. */
	void checkHeartBeat() {
		long now = getCurrentTime();
		long slot = currentSlotStart(now);
		if (slot == 0 || PrefsHelper.getLong(this, "HeartBeat", "LastUploadTime") >= slot
				|| now - lastTryTime < RETRY_INTERVAL) {
			return;
		}
		lastTryTime = now;
		final String netType = NetworkUtils.getNetworkType(this) == 1 ? "wifi" : "mobile";
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("versionid", PrefsHelper.getAppVersion(this));
		map.put("nettype", netType);
		map.put("time", String.valueOf(now));
		BaseActivity3.getHttpClient().postWithParams(this, AppConfig.baseUrl + "HeartBeat.do",
				new RequestParams(map), new ResponseHandler() {
					@Override
					public void onSuccess(String response) {
						new HeartBeatCallback(FloatWindowService.this).callBackNetData(netType, response);
					}
				});
	}

	/** One heartbeat: the floating windows follow the top screen, then the report is checked. */
	public class HeartBeatTask extends TimerTask {
		final FloatWindowService service = FloatWindowService.this;

		@Override
		public void run() {
			try {
				if (isLauncherOnTop()) {
					if (!FloatWindows.hasWindows()) {
						handler.post(new ShowGuideRunnable(this));
					} else {
						handler.post(new EmptyContextRunnable(this));
					}
				} else if (FloatWindows.hasWindows() || FloatWindows.isMaskShowing()) {
					handler.post(new StartupRunnable(this));
				}
				checkHeartBeat();
			} catch (Exception e) {
				LogUtils.error("HeartBeatTask: " + e);
			}
		}
	}
}
