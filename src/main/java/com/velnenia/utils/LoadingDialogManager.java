package com.velnenia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: show(Context) opens it over that screen, dismiss() closes it.
 */
public final class LoadingDialogManager {
	public static LoadingDialogManager instance = new LoadingDialogManager();

	private ProgressDialog dialog;

	public static void init(Context context) {
		if (instance == null) {
			instance = new LoadingDialogManager();
		}
	}

	public void show(Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.setCancelable(true);
		try {
			dialog.show();
		} catch (RuntimeException e) {
			dialog = null;
		}
	}

	public void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
			}
			dialog = null;
		}
	}
}
