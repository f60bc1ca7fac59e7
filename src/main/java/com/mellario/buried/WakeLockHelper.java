/*
 * Keeps one static partial wake lock so the CPU keeps running while the screen may turn off. The
 * lock is acquired only when no batch update is in progress, and, through
 * acquireIfAppNotForeground, only when the given package has no foreground process. isTopActivity
 * scans the running app processes for a foreground one whose package list contains the name.
 * releaseWakeLock releases the lock and drops both the lock and the cached ActivityManager.
 */
package com.mellario.buried;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.mellario.download.BatchUpdater;

import java.util.Arrays;
import java.util.List;

/**
 * 休眠控制助手。控制设备是否休眠。
 */
public class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock;

	/**
	 * 活动管理，用于获取当前顶端的APP。
	 */
	private static ActivityManager activityManager;

	/**
	 * 释放wakeLock
	 */
	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		activityManager = null;
	}

	/**
	 * 申请设备电源锁。
	 */
	public static void acquireWakeLock(Context context) {
		// While BatchUpdater reports an update in progress, no lock is created or acquired.
		if (BatchUpdater.isUpdating()) {
			return;
		}
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PARTIAL_WAKE_LOCK");
		}
		// The isHeld check stops a second acquire from stacking on the reference-counted lock, so
		// one release frees it.
		if (null != wakeLock && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}

	}

	/**
	 * 若服务所在的APK不是当前顶层APK的话，则申请电源锁。。。
	 * 
	 * @param context
	 * @param pkgName
	 *            本服务所在的APK的包名
	 */
	public static void acquireIfAppNotForeground(Context context, String pkgName) {
		boolean isAppForeground = isTopActivity(context, pkgName);
		if (!isAppForeground) {
			acquireWakeLock(context);
		}
	}

	/**
	 * 是不是当前顶层APK是不是pkgName这个APK
	 * 
	 * @param context
	 * @param pkgName
	 *            APK的包名
	 * @return true, 是当前顶层activity所在的APK; false, 不是当前顶层activity所在的APK
	 */
	public static boolean isTopActivity(Context context, String pkgName) {
		if (null == activityManager) {
			// Cached for later calls until releaseWakeLock clears it.
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}

		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		if (processInfos != null) {
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				// Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible is
				// treated as not on top.
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& info.pkgList != null && Arrays.asList(info.pkgList).contains(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}

}
