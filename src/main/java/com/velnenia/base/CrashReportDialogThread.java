package com.velnenia.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

/**
 * Shows the crash dialog from a worker thread, using the top activity as context.
 */
final class CrashReportDialogThread extends Thread {
	final CrashHandler crashHandler;
	private final Context context;
	private final String message;

	CrashReportDialogThread(CrashHandler crashHandle,
			final Context paramContext, final String paramString) {
		super();
		crashHandler = crashHandle;
		context = paramContext;
		message = paramString;
	}

	@Override
	public final void run() {
		// A dialog built off the main thread needs a Looper here. loop() then blocks to keep the
		// dialog's events running.
		Looper.prepare();
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
		localBuilder.setIcon(17301659);
		localBuilder.setTitle("应用程序异常");
		localBuilder
				.setMessage("应用程序出现异常，即将退出，请单击提交报告按钮提交，我们会尽快修复这个问题。");
		localBuilder.setPositiveButton("提交报告", new ErrorReportClickListener(message, context));
		localBuilder.setNegativeButton("退出", new ExitClickListener(context));
		AlertDialog alertDialog = localBuilder.create();
		alertDialog.show();
		Looper.loop();
	}
}
