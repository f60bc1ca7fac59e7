package com.mellario.buried;

import android.content.Context;

/**
 * Screen size helpers.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
