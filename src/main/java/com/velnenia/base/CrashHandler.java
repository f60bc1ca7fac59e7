/*
 * Catches uncaught exceptions across the app. When an activity is on the ActivityStack, it builds
 * a report of app version, Android release and model, message and stack frames, and shows it
 * through a CrashReportDialogThread. It then appends the trace to a log file on external storage.
 * It forwards the crash to the previously installed default handler only when no dialog was
 * started.
 */
package com.velnenia.base;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public final class CrashHandler extends Exception implements
		Thread.UncaughtExceptionHandler {
	
	/**
	 * Whatever default handler exists when this object is built. ApplicationEx builds it before
	 * installing it, so this is the previous handler.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	/**
	 * Each call builds a new handler, which captures the default handler installed at that moment
	 * as the one to forward to.
	 */
	public static CrashHandler getInstance() {
		return new CrashHandler();
	}

	/**
	 * Appends one entry to ywt/log/log.txt under external storage: a dashed header with the local
	 * date and time, then one stack frame per line.
	 */
	private static void saveLog(Exception exception) {
		PrintWriter printWriter = null;
		FileWriter fileWriter = null;
		StringBuffer buffer = new StringBuffer();
		StackTraceElement[] frames = exception
				.getStackTrace();
		for (int i = 0; i < frames.length; ++i) {
			buffer.append(frames[i].toString())
					.append("\n");
		}
		String trace = buffer.toString();
		String logPath = "";
		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				String logDirPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/ywt/log/";
				File logDir = new File(logDirPath);
				if (!(logDir.exists()))
					logDir.mkdirs();
				logPath = logDirPath + "log.txt";
			}
			// logPath stays empty unless storage reported "mounted", so this return covers the
			// unmounted case and nothing is written.
			if (logPath.equals(""))
				return;
			File logFile = new File(logPath);
			logFile.exists();
			// The true flag opens the file for appending, so entries from successive crashes
			// accumulate in the same file.
			fileWriter = new FileWriter(logFile, true);
			printWriter = new PrintWriter(fileWriter);
			printWriter.println("--------------------"
					+ new Date().toLocaleString()
					+ "---------------------");
			printWriter.println(trace);
			printWriter.close();
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (printWriter != null)
				printWriter.close();
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException eio) {
					eio.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		boolean handled = false;
		throwable.printStackTrace();
		if (throwable != null) {
			// The report dialog needs an activity as its context, taken from the top of
			// ActivityStack.
			Activity activity = ActivityStack.getInstance().peek();
			if (activity != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Version: "
						+ ApplicationEx.versionName + "("
						+ ApplicationEx.versionCode + ")" + "\n");
				buffer.append("Android: " + Build.VERSION.RELEASE
						+ "(" + Build.MODEL + ")" + "\n");
				buffer.append("Exception: "
						+ throwable.getMessage() + "\n");
				StackTraceElement[] frames = throwable
						.getStackTrace();
				for (int i = 0; i < frames.length; ++i) {
					buffer.append(
							frames[i].toString()).append("\n");
				}
				new CrashReportDialogThread(this, activity, buffer.toString()).start();
				handled = true;
			}
		}
		// Without a visible activity the previous handler deals with the crash
		Exception logged = new Exception(throwable);
		// The wrapper takes the original frames, so saveLog writes the failing code's trace rather
		// than this handler's frames.
		logged.setStackTrace(throwable.getStackTrace());
		saveLog(logged);
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
