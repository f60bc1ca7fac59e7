package com.cmcc.aoe.util;

import android.content.Context;

import com.cmcc.aoe.common.AppPackageInfo;
import com.cmcc.aoe.common.AppReportInfo;
import com.cmcc.aoe.log.AoeLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests of the SDK to the push server's /self_help pages.
 */
public final class HttpPoster {

	/**
	 * Reports the device and an installed or removed package, as JSON, on the upload pool.
	 */
	public static void postAppInfo(final String url, Context context, AppReportInfo info, AppPackageInfo packageInfo) {
		final JSONObject json = new JSONObject();
		try {
			json.put("model", info.model);
			json.put("deviceId", info.deviceId);
			json.put("reportType", info.reportType);
			json.put("clientVersion", info.clientVersion);
			json.put("deviceInfo", info.deviceInfo);
			json.put("simInfo", info.simInfo);
			json.put("operator", info.operator);
			json.put("changeType", info.changeType);
			if (packageInfo != null) {
				json.put("packageName", packageInfo.packageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ExecutorHolder.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				post(url, "application/json", json.toString().getBytes());
			}
		});
	}

	/**
	 * @return the body, or null when the request fails
	 */
	public static byte[] downloadBytes(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			AoeLogger.error("AOE", "download " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Posts body to url.
	 * @return the HTTP status, or -1 when the request fails
	 */
	public static int post(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			AoeLogger.debug("AOE", "POST " + url + ": " + code);
			return code;
		} catch (IOException e) {
			AoeLogger.error("AOE", "POST " + url + ": " + e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int len;
		while ((len = in.read(buff)) > 0) {
			bytes.write(buff, 0, len);
		}
		in.close();
		return bytes.toByteArray();
	}
}
