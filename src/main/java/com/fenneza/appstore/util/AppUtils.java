/*
 * Static helpers for the store's screens. They turn icon bytes into drawables, format times,
 * dates, download counts and byte sizes as display text, launch the detail activities with their
 * intent extras, and query connectivity, running processes, installed icons and the device's IP
 * address. The methods keep no state; formatTotalSize builds on formatFileSize.
 */
package com.fenneza.appstore.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenneza.appstore.activity.AppDetailActivity;
import com.fenneza.appstore.activity.TrafficZoneAppDetailActivity;
import com.mellario.entry.DownloadInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class AppUtils {

	public static Drawable bytesToDrawable(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		Drawable iconDrawable;
		// decodeByteArray returns null for bytes it cannot decode, and that null is wrapped as it
		// is.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		iconDrawable = new BitmapDrawable(bitmap);
		return iconDrawable;
	}

	public static String currentTime() {
		Date date = new Date();
		// 24-hour hour and minute in the default time zone, for example 14:05.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	public static String formatDownloadCount(int downloadCount) {
		StringBuilder sb = new StringBuilder("");
		// Below 10000 (negatives included) the number is shown as it is. Below 100000000 it is cut
		// down to whole 万, otherwise to whole 亿: 9999 gives "9999次下载", 123456 gives "12万次下载" and
		// 250000000 gives "2亿次下载".
		if (downloadCount / 10000 <= 0) {
			sb.append(downloadCount);
		} else if (downloadCount / 100000000 <= 0) {
			int temp = downloadCount / 10000;
			sb.append(new StringBuilder(String.valueOf(temp)).append("万"));
		} else {
			int temp = downloadCount / 100000000;
			sb.append(new StringBuilder(String.valueOf(temp)).append("亿"));
		}
		sb.append("次下载");
		return sb.toString();
	}

	public static String formatShortDate(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(date);
	}

	public static String formatFileSize(long fileSize, String format) {
		StringBuilder sb = new StringBuilder("");
		DecimalFormat sizeFormat = new DecimalFormat(format);
		// Sizes under 1024 bytes are shown as a fraction of a KB and larger ones in MB, using the
		// caller's DecimalFormat pattern: 512 with "0.0" gives "0.5KB" and 3145728 gives "3.0MB".
		if (fileSize / 1024 < 1) {
			String kb = sizeFormat.format(fileSize / 1024.00);
			sb.append(new StringBuilder(String.valueOf(kb)).append("KB"));
		} else {
			String mb = sizeFormat.format(fileSize / 1048576.00);
			sb.append(mb).append("MB");
		}
		return sb.toString();
	}

	public static String formatTotalSize(List<DownloadInfo> downloadList) {
		long totalSize = 0;
		DownloadInfo item;
		// An empty list totals 0 and is formatted as "0.0KB".
		for (int i = 0; i < downloadList.size(); i++) {
			item = downloadList.get(i);
			totalSize += item.mFileSize;
		}
		return formatFileSize(totalSize, "0.0");
	}

	public static void startAppDetail(Context context, DownloadInfo info) {
		// Passes -9999 for all three position ids, false for access and no search id.
		startAppDetail(context, info, false, -9999, -9999, -9999, null);
	}

	public static void startAppDetail(Context context, DownloadInfo info,
			int frameId, int mapId, int uiMapId) {
		startAppDetail(context, info, false, frameId, mapId, uiMapId, null);
	}

	public static void startAppDetail(Context context, DownloadInfo info,
			boolean access, int frameId, int mapId, int uiMapId, String searchId) {
		Intent intent = new Intent(context, AppDetailActivity.class);
		intent.putExtra("appPackName", info.mPackageName);
		intent.putExtra("appVersion", info.mVersionCode);
		// The access flag is sent as a byte extra, 1 or 0, and mapId and uiMapId are stored under
		// "listId" and "listPos".
		intent.putExtra("access", (byte) (access ? 1 : 0));
		intent.putExtra("frameId", frameId);
		intent.putExtra("listId", mapId);
		intent.putExtra("listPos", uiMapId);
		intent.putExtra("searchId", searchId);
		context.startActivity(intent);
	}
	
	public static void startTrafficZoneDetail(Context context,String instCode,int appKey){
		Intent intent = new Intent(context, TrafficZoneAppDetailActivity.class);
		intent.putExtra("instCode", instCode);
		intent.putExtra("appKey", appKey);
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is false.
		if (info != null) {
			isAvailable = info.isAvailable();
		}
		return isAvailable;
	}

	public static boolean isAppRunning(Context context, String packageName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list.size() == 0)
			return isRunning;
		for (RunningAppProcessInfo process : list) {
			// Only processes at foreground importance whose process name equals packageName count,
			// so a background process with that name gives false.
			if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (process.processName.equals(packageName))
					return true;
			}
		}
		return isRunning;
	}

	public static Drawable getAppIcon(Context context, String packageName) {
		Drawable appIcon = null;
		try {
			// Returns null when the package is not installed; the exception is only printed.
			appIcon = context.getPackageManager().getApplicationIcon(
					packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appIcon;
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	public static String formatChineseDate(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}

	public static String currentDateTime() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 方法: 返回本机的IP
	 * 
	 * @return String
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address in interface order, which can be IPv4
					// or IPv6. It returns null when there is no such address or the enumeration
					// throws.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
}
