package com.cmcc.aoe.util;

import android.os.Handler;

import com.cmcc.aoe.log.AoeLogger;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Uploads the zipped log files to the address a notification named; the parameters go in the
 * query string.
 */
public final class LogUploadTask implements Runnable {
	private final String url;
	private final List<NameValuePair> params;
	private final byte[] zip;
	private final Handler handler;

	public LogUploadTask(String url, List<NameValuePair> params, byte[] zip, Handler handler) {
		this.url = url;
		this.params = params;
		this.zip = zip;
		this.handler = handler;
	}

	@Override
	public final void run() {
		StringBuilder query = new StringBuilder(url);
		try {
			for (NameValuePair pair : params) {
				query.append(query.indexOf("?") < 0 ? '?' : '&').append(pair.getName()).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int code = HttpPoster.post(query.toString(), "application/zip", zip);
		AoeLogger.debug("AOE", "log upload: " + code);
	}
}
