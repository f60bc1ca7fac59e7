/*
 * Measures and empties two cache locations: <packageName>/cache under the external directory from
 * StorageUtils, and cache inside the app's internal cache dir. clearCache and getCacheSizeText
 * walk both locations with recursive helpers and catch failures separately for each, so a failure
 * in one location does not stop the other.
 */
package com.fenneza.appstore.util;

import com.mellario.MP_Application;
import com.mellario.buried.StorageUtils;

import java.io.File;

public class CacheManager {

	public static void clearCache() {
		File storageDir = StorageUtils.getExternalDir();
		if (storageDir != null) {
			File file = new File(storageDir, MP_Application.packageName
					+ "/cache");
			try {
				clearDirectory(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		File cacheDir = MP_Application.appContext.getCacheDir();
		if (cacheDir != null) {
			File cacheFile = new File(cacheDir, "/cache");
			try {
				clearDirectory(cacheFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes every file at any depth but leaves the directories themselves in place. A missing or
	 * unreadable dir makes listFiles return null, and then nothing is deleted; the result is true
	 * in every case.
	 */
	public static boolean clearDirectory(File dir) throws Exception {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					clearDirectory(file);
				} else {
					file.delete();
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Adds up file lengths recursively; a missing directory counts as 0.
	 */
	public static long getDirectorySize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File item : files) {
				if (item.isDirectory()) {
					size += getDirectorySize(item);
				} else {
					size += item.length();
				}
			}
			return size;
		}
		return size;
	}

	public static String getCacheSizeText() {
		long directorySize = 0;
		File storageDir = StorageUtils.getExternalDir();
		if (storageDir != null) {
			File file = new File(storageDir, MP_Application.packageName
					+ "/cache");
			try {
				directorySize += getDirectorySize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		File internalDir = MP_Application.appContext.getCacheDir();
		if (internalDir != null) {
			File file = new File(internalDir, "/cache");
			try {
				directorySize += getDirectorySize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Exactly 0 shows "0KB"; any other size gets two decimals, for example 512 bytes gives
		// "0.50KB".
		return directorySize == 0 ? "0KB" : AppUtils.formatFileSize(
				directorySize, "0.00");
	}
}
