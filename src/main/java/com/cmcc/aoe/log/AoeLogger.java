/*
 * Sends each message to Android logcat at its level and, for tag "AOE" at verbose through warn and
 * for every tag at error, also queues a timestamped line for the LogFileWriter thread. Producers
 * add to the writer's pendingLines under its lock and notify, which wakes the writer waiting on
 * that list.
 */
package com.cmcc.aoe.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AoeLogger {
	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
		// Only tag "AOE" reaches the file here, so the writer's own debug and warn messages under
		// its other tag don't feed back into its queue.
		if (tag.equals("AOE"))
			writeToFile(tag, msg);
	}
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
		if (tag.equals("AOE"))
			writeToFile(tag, msg);
	}
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
		if (tag.equals("AOE"))
			writeToFile(tag, msg);
	}
	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
		if (tag.equals("AOE"))
			writeToFile(tag, msg);
	}
	/**
	 * Errors go to the file under any tag, including the writer's own failures.
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
		writeToFile(tag, msg);
	}
	
	// Queues a timestamped line for the background file writer thread.
	private static void writeToFile(String tag, String msg) {
		// Starts the writer thread on first use, or a fresh one after a previous run ended.
		LogFileWriter writer = LogFileWriter.getInstance();
		if (writer != null) {
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String time = sdf.format(now);
			String line = time + " " + tag + " " + msg;
			if (line != null) {
				// notify needs this monitor held, and it is the one the writer waits on.
				synchronized (writer.pendingLines) {
					writer.pendingLines.add(line);
					writer.pendingLines.notify();
				}
			}
		}
	}
}
