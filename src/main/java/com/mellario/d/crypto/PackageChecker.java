package com.mellario.d.crypto;

import android.content.Context;

import com.mellario.entry.DownloadInfo;

/**
 * Resolves the download link of an app that another market (app source 3) hosts. That market's
 * link service is not part of this code and is not reached: without a link already in the
 * DownloadInfo the check fails, and the download ends with the code's own "FromMM" result.
 */
public final class PackageChecker {

	private PackageChecker() {
	}

	public static boolean check(Context context, DownloadInfo info, String label) {
		return info != null && info.mDownloadUrl != null && info.mDownloadUrl.length() > 0;
	}
}
