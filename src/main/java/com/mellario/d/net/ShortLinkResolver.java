package com.mellario.d.net;

import com.mellario.entry.DownloadInfo;

/**
 * Resolves the short download link of an app that another market (app source 4) hosts. That
 * market's link service is not part of this code and is not reached: without a link already in
 * the DownloadInfo the download ends with the code's own "FromTianYi" result.
 */
public final class ShortLinkResolver {

	private ShortLinkResolver() {
	}

	public static boolean resolve(String label, DownloadInfo info) {
		return info != null && info.mDownloadUrl != null && info.mDownloadUrl.length() > 0;
	}
}
