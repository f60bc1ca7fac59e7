/*
 * Base Application for the app. In onCreate it fills process-wide statics: the shared context,
 * whether this process's name contains ":remote", HttpHelper's test mode, the package name,
 * version code and name, app label and channel char. It then calls the subclass's onStart, so
 * onStart can read all of these. onTerminate calls onStop with the same remote flag.
 */
package com.mellario;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellario.net.HttpHelper;

import java.util.List;

abstract public class MP_Application extends Application {

	public static Context appContext;
	public static boolean isRemoteProcess = false;

	public static char channelChar;
	public static String packageName;
	public static int versionCode;
	public static String versionName;
	public static String appLabel;

	public final void setAppContext(Application appContext) {
		MP_Application.appContext = appContext;
	}

	abstract protected char getChannelChar();

	abstract protected void onStart(boolean isRemoteProcess);

	abstract protected void onStop(boolean isRemoteProcess);

	abstract protected boolean isDebuggable();

	@Override
	public final void onCreate() {
		// A context set earlier through setAppContext is kept; otherwise this Application becomes
		// the shared context.
		if (appContext == null) {
			setAppContext(this);
		}
		int uid = android.os.Process.myUid();
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		// Only the entry with this process's uid and pid is checked. The flag is only ever set to
		// true here, and it stays false if no entry matches.
		for (RunningAppProcessInfo ai : list) {
			if (ai.uid == uid && pid == ai.pid) {
				if (ai.processName.contains(":remote")) {
					isRemoteProcess = true;
				}
			}
		}
		HttpHelper.testMode = isDebuggable();
		packageName = appContext.getPackageName();
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			appLabel = packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();

		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version fields and label keep their defaults (0 and null),
			// and startup continues.
			e.printStackTrace();
		}
		channelChar = getChannelChar();
		onStart(isRemoteProcess);
	}

	@Override
	public final void onTerminate() {
		onStop(isRemoteProcess);
	}

}
