package com.velnenia.base;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Default uncaught handler. Each getInstance call builds a new one that captures the handler
 * installed at that moment.
 */
public final class CrashHandler extends Exception implements
		Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	public static CrashHandler getInstance() {
		return new CrashHandler();
	}

	/**
	 * Appends the stack frames, not the message, to ywt/log/log.txt on external storage. Nothing
	 * is written when storage is not mounted.
	 */
	private static void saveLog(Exception paramException) {
		PrintWriter localPrintWriter = null;
		FileWriter localFileWriter = null;
		StringBuffer localStringBuffer = new StringBuffer();
		StackTraceElement[] arrayOfStackTraceElement = paramException
				.getStackTrace();
		for (int i = 0; i < arrayOfStackTraceElement.length; ++i) {
			localStringBuffer.append(arrayOfStackTraceElement[i].toString())
					.append("\n");
		}
		String str2 = localStringBuffer.toString();
		String str1 = "";
		try {
			if (Environment.getExternalStorageState().equals("mounted")) {
				String str3 = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/ywt/log/";
				File localFile2 = new File(str3);
				if (!(localFile2.exists()))
					localFile2.mkdirs();
				str1 = str3 + "log.txt";
			}
			if (str1.equals(""))
				return;
			File localFile1 = new File(str1);
			localFile1.exists();
			localFileWriter = new FileWriter(localFile1, true);
			localPrintWriter = new PrintWriter(localFileWriter);
			localPrintWriter.println("--------------------"
					+ new Date().toLocaleString()
					+ "---------------------");
			localPrintWriter.println(str2);
			localPrintWriter.close();
			localFileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again after the normal close has no effect, so this matters only when a
			// write failed.
			if (localPrintWriter != null)
				localPrintWriter.close();
			if (localFileWriter != null) {
				try {
					localFileWriter.close();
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
		// With an activity on the stack, the report is shown in a dialog on its own thread and the
		// previous handler is not called.
		if (throwable != null) {
			Activity activity = ActivityStack.getInstance().peek();
			if (activity != null) {
				StringBuffer localStringBuffer = new StringBuffer();
				// For example, versionName 2.1 and code 21 give "Version: 2.1(21)", followed by
				// the Android and Exception lines and one frame per line.
				localStringBuffer.append("Version: "
						+ ApplicationEx.versionName + "("
						+ ApplicationEx.versionCode + ")" + "\n");
				localStringBuffer.append("Android: " + Build.VERSION.RELEASE
						+ "(" + Build.MODEL + ")" + "\n");
				localStringBuffer.append("Exception: "
						+ throwable.getMessage() + "\n");
				StackTraceElement[] arrayOfStackTraceElement = throwable
						.getStackTrace();
				for (int i = 0; i < arrayOfStackTraceElement.length; ++i) {
					localStringBuffer.append(
							arrayOfStackTraceElement[i].toString()).append("\n");
				}
				String str = localStringBuffer.toString();
				new CrashReportDialogThread(this, activity, str).start();
				handled = true;
			}
		}
		// Without a visible activity the previous handler deals with the crash
		Exception logged = new Exception(throwable);
		logged.setStackTrace(throwable.getStackTrace());
		saveLog(logged);
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
