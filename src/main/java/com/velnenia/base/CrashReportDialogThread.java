/*
 * Shows the crash dialog on a thread of its own. Looper.prepare gives the thread a message queue
 * so the dialog can be created and shown, and Looper.loop then keeps it dispatching the dialog's
 * events. The report text goes only to the submit button's listener.
 */
package com.velnenia.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

final class CrashReportDialogThread extends Thread {
	final CrashHandler crashHandler;
	private final Context context;
	private final String message;

	CrashReportDialogThread(CrashHandler crashHandle,
			final Context context, final String message) {
		super();
		crashHandler = crashHandle;
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		Looper.prepare();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("应用程序异常");
		builder
				.setMessage("应用程序出现异常，即将退出，请单击提交报告按钮提交，我们会尽快修复这个问题。");
		builder.setPositiveButton("提交报告", new ErrorReportClickListener(message, context));
		builder.setNegativeButton("退出", new ExitClickListener(context));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		Looper.loop();
	}
}
