package com.fenneza.appstore.util;

import android.widget.Toast;

import com.mellario.MP_Application;

/**
 * Short toasts in the app context.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void showToast(int resId) {
		Toast.makeText(MP_Application.appContext, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(String text) {
		Toast.makeText(MP_Application.appContext, text, Toast.LENGTH_SHORT).show();
	}
}
