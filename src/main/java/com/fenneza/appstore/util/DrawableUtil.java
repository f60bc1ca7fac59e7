package com.fenneza.appstore.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Loads drawables by id.
 */
public final class DrawableUtil {

	private DrawableUtil() {
	}

	public static Drawable loadDrawable(Context context, int resId) {
		return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
	}
}
