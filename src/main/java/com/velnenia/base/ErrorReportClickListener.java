package com.velnenia.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ErrorReportClickListener implements DialogInterface.OnClickListener {
	private final String reportText;
	private final Context context;

	ErrorReportClickListener(String reportText, Context context) {
		this.reportText = reportText;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to apps that can send mail.
		intent.setType("message/rfc822");
		String[] tos = { "errorreport@mail.example" };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_SUBJECT, "一网通异常错误报告");
		intent.putExtra(Intent.EXTRA_TEXT, reportText);
		// 设置弹出框的标题
		Intent chooser = Intent.createChooser(intent, "发送错误报告");
		// The chooser is started before the restart, so the report intent has been handed off by
		// the time the stack resets.
		context.startActivity(chooser);
		ActivityStack.getInstance().restartApp(this.context);
	}
}
