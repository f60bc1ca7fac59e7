/*
 * Formats exceptions as stack-trace text and appends timestamped lines to a log file. logException
 * and logExceptionWithMessage build the text with buildStackTrace and pass it to logMessage.
 * logMessage always passes "debug_log.data" to writeLog. writeLog uses a log folder under the
 * external directory that StorageUtils gives, and the app cache directory when it gives none.
 */
package com.mellario.buried;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 用户异常行为收集
 * 
 * 
 */
public class BuriedLogger {

	/**
	 * Logs the stack traceback of the given exception.
	 * 
	 * @param e
	 */
	public static void logException(Context context, Exception e) {
		// e must be non-null, because buildStackTrace calls e.toString() first and a null e throws
		// NullPointerException.
		String log = buildStackTrace(null, e);
		logMessage(context, log);
	}

	/**
	 * Logs the given message as a debug log event.
	 * 
	 * @param message
	 */
	public static void logMessage(Context context, String message) {
		writeLog(context, message, "debug_log.data");
	}

	/**
	 * Logs the stack traceback of the given exception and an optional message.
	 * 
	 * @param message
	 * @param e
	 */
	public static void logExceptionWithMessage(Context context, String message,
			Exception e) {

		String log = buildStackTrace(message, e);
		logMessage(context, log);
	}

	private static String buildStackTrace(String message, Exception e) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(message)) {
			builder.append(message + " <br/>");
		}
		builder.append(e.toString());
		StackTraceElement[] stack = e.getStackTrace();
		if (stack != null) {
			for (int i = 0, len = stack.length; i < len; i++) {
				builder.append("\tat " + stack[i] + "<br/>");
			}
		}

		Throwable ourCause = e.getCause();
		while (ourCause != null) {
			builder.append("Caused by: ");
			builder.append(ourCause + "<br/>");
			StackTraceElement[] causeTrace = ourCause.getStackTrace();

			// Find length of common frames
			int m = stack.length;
			int n = causeTrace.length;
			int common = 0;
			// Counts the frames the two traces share at their tails by walking back from both
			// ends. For example, an enclosing trace of 5 frames and a cause of 7 frames whose last
			// 3 match gives common 3, so 4 cause frames print, followed by "... 3 more".
			while (--n >= 0 && --m >= 0 && stack[m].equals(causeTrace[n])) {
				common++;
			}

			for (int i = 0; i < causeTrace.length - common; i++) {
				builder.append("\tat " + causeTrace[i] + "<br/>");
			}

			if (common > 0) {
				builder.append("\t... " + common + " more<br/>");
			}
			ourCause = ourCause.getCause();
			// The cause's trace becomes the reference, so the next cause is trimmed against its
			// direct enclosing cause and not against the top exception.
			stack = causeTrace;
		}
		return builder.toString();
	}

	public static void writeLog(Context context, String log, String fileName) {
		StorageUtils.logError(log);
		File directory = StorageUtils.getExternalDir();
		if (directory != null) {
			directory = new File(directory, context.getPackageName() + "/log/");
			if (!directory.exists()) {
				directory.mkdirs();
			}
		} else {
			directory = context.getCacheDir();
		}

		if (directory != null) {
			FileOutputStream output = null;
			try {
				final File file = new File(directory, fileName);
				if (!file.exists()) {
					file.createNewFile();
				}

				// Append mode makes each call add one "date  message" line to the existing file. A
				// write failure is printed and dropped, and finally still closes the stream.
				output = new FileOutputStream(file, true);

				String date = new Date(System.currentTimeMillis()).toString();
				String info = date + "  " + log + '\n';
				output.write(info.getBytes(StoreConfig.CHARSET_UTF8));
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StorageUtils.closeQuietly(output);
			}
		}
	}
}
