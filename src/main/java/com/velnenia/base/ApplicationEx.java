/*
 * Application subclass that sets up process-wide state once in onCreate and publishes it through
 * static fields: version, cache directory, screen size, the HTTP client holder, the pending-key
 * list and the instance itself. onCreate also installs CrashHandler as the default
 * uncaught-exception handler and initializes the map, update, app-store and push libraries.
 * onLowMemory and onTerminate both reset the home cache and shut down the shared HTTP connection
 * manager. Static fields read before onCreate has run still hold their defaults.
 */
package com.velnenia.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.velnenia.http.client.HttpClientHolder;
import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.LockPatternStorage;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.UpdateManager;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;
import com.fenneza.appstore.FennezaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class ApplicationEx extends Application {

	public static String cacheDir;
	public static int deviceId;
	public static int displayDensity;
	public static int screenHeight;
	public static int screenWidth;
	public static int versionCode;
	public static String versionName;

	public static float scaleX;
	public static float scaleY;

	public static int sizeLevel;

	public static float densityX;
	public static float densityY;

	public static String pathA;
	public static String pathB;

	public static boolean flagEnabled = false;

	/**
	 * Gesture-pattern storage. initHelper, which onLogin calls, replaces it with a new instance.
	 */
	public LockPatternStorage helper;
	private ActivityStack activityStack = null;

	public static ApplicationEx instance = null;

	/**
	 * Created in onCreate. closeHttpClient shuts down its client's connection manager.
	 */
	public static HttpClientHolder httpClientHolder;

	/**
	 * Starts as an empty list in onCreate and is null before that.
	 */
	public static List<String> pendingKeys;

	/**
	 * Finds this process's entry by pid among the running app processes and returns its name,
	 * logging each entry that doesn't match. It returns an empty string when no entry matches.
	 */
	private static String getProcessName(Context context) {
		int myPid = android.os.Process.myPid();
		LogUtils.verboseWithTag("cuprocess", " my.pid ::: " + myPid);
		Iterator iterator = ((ActivityManager) context
				.getSystemService("activity")).getRunningAppProcesses()
				.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator
					.next();
			if (appProcess.pid == myPid) {
				return appProcess.processName;
			}
			LogUtils.verboseWithTag("cuprocess", " appProcess.pid ::: "
					+ appProcess.pid);
			LogUtils.verboseWithTag("cuprocess", " CurProcessName ::: "
					+ appProcess.processName);
		}
		return "";
	}

	/**
	 * Does nothing when the holder or its connection manager is null, so it is harmless before
	 * onCreate has created the holder.
	 */
	private static void closeHttpClient() {
		if (httpClientHolder != null) {
			if (httpClientHolder.client.getConnectionManager() != null) {
				httpClientHolder.client.getConnectionManager().shutdown();
			}
		}

	}

	public void initHelper() {
		helper = new LockPatternStorage(this);
	}

	/** A login changes the account, and with it the gesture pattern in use. */
	public void onLogin() {
		initHelper();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		// instance is set before getProcessName runs, which takes it as its context.
		instance = this;
		LogUtils.verboseWithTag("appinit", " MyProcessName : "+getProcessName(instance));
		FennezaManager.init(this);
		// CrashHandler.getInstance runs before the handler is replaced, so the new handler
		// captures the previous default as its fallback.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		httpClientHolder = new HttpClientHolder();
		pendingKeys = new ArrayList<String>();
		activityStack = ActivityStack.getInstance();
		helper = new LockPatternStorage(this);

		// If the package lookup fails, versionCode stays 0 and versionName stays null.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// cacheDir is set only when external storage is mounted and the appdata folder there
		// exists or can be created. Otherwise it stays null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/appdata");
			if (file.exists() || file.mkdirs()) {
				cacheDir = file.getAbsolutePath();
			}
		}

		displayDensity = NetworkUtils.getNetworkType(this);
		new DisplayMetrics();
		DisplayMetrics displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		// Screen size in pixels, as the application's display metrics report it.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		UpdateManager.init(this);

		// 初始化AoeSDK
        AoiSDK aoiSDK = new AoiSDK();
        aoiSDK.init(this,"YOUR_AOE_APP_ID",new AoePushCallback(this));  

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Under memory pressure the home cache is reset and the shared HTTP connections are shut
		// down. onTerminate does the same after shutting down FennezaManager.
		HomeDefaults.resetCache();
		closeHttpClient();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		FennezaManager.onDestroy();
		HomeDefaults.resetCache();
		closeHttpClient();
	}
}
