package com.mellario.buried;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Files, packages and text helpers of the store.
 */
public final class StorageUtils {

	private static final String TAG = "mellario";

	private StorageUtils() {
	}

	/** Opens the system installer for the downloaded apk of info. */
	public static void installApk(Context context, DownloadInfo info) {
		if (info == null || info.mFilePath == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(info.mFilePath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Starts the launcher activity of an installed package. */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the system dialog that removes the package. */
	public static void uninstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Stores the download in the apk_info table. */
	public static void saveDownloadInfo(Context context, DownloadInfo info) {
		DownloadDatabase.ApkInfoDao.getInstance(context).saveInfo(info);
	}

	/** UTF-8 bytes of s; an empty array for null. */
	public static byte[] toUtf8Bytes(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static Bitmap loadAppIcon(PackageManager pm, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			Drawable d = pm.getApplicationIcon(packageName);
			return toBitmap(d);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		int w = Math.max(1, d.getIntrinsicWidth());
		int h = Math.max(1, d.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		return bitmap;
	}

	/** The icon of an apk file, or null. */
	public static Drawable loadFileDrawable(Context context, String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		android.content.pm.PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		try {
			Drawable d = info.applicationInfo.loadIcon(pm);
			return d == null ? null : new BitmapDrawable(context.getResources(), toBitmap(d));
		} catch (Exception e) {
			return null;
		}
	}

	/** The external storage root, or null when it is not mounted. */
	public static File getExternalDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory();
	}

	public static boolean hasPhoneSpace(long size) {
		return hasSpace(Environment.getDataDirectory(), size);
	}

	public static boolean hasSdcardSpace(long size) {
		File dir = getExternalDir();
		return dir != null && hasSpace(dir, size);
	}

	private static boolean hasSpace(File dir, long size) {
		try {
			StatFs stat = new StatFs(dir.getPath());
			return stat.getAvailableBytes() > size;
		} catch (Exception e) {
			return dir.getUsableSpace() > size;
		}
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String readStream(InputStream input) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = input.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("utf-8");
	}

	/** Hex MD5 of url, used as a file and cache key; "" for null. */
	public static String hashUrl(String url) {
		if (url == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(toUtf8Bytes(url));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
