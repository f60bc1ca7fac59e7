package com.cmcc.aoe.stat;

import android.content.Context;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.util.ExecutorHolder;
import com.cmcc.aoe.util.HttpPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects statistic entries and uploads them, one line each ("appid|staType|logData|timestamp"),
 * to /self_help/aoe/statistic when an entry of type "100" is recorded.
 */
public final class StatLogger {
	private static StatLogger instance;
	private final List<String> lines = new ArrayList<String>();

	public static synchronized StatLogger getInstance(Context context) {
		if (instance == null) {
			instance = new StatLogger();
		}
		return instance;
	}

	public final synchronized void log(StatLog statLog) {
		lines.add(statLog.appid + "|" + statLog.staType + "|" + (statLog.logData == null ? "" : statLog.logData)
				+ "|" + statLog.timestamp);
	}

	public final synchronized void record(StatLog statLog) {
		if (!"100".equals(statLog.type)) {
			log(statLog);
			return;
		}
		if (lines.isEmpty()) {
			return;
		}
		final StringBuilder body = new StringBuilder();
		for (String line : lines) {
			body.append(line).append("\n");
		}
		lines.clear();
		final String url = "http://" + AoeConfig.serverHost + "/self_help/aoe/statistic";
		ExecutorHolder.getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				HttpPoster.post(url, "text/plain", body.toString().getBytes());
			}
		});
	}
}
