package com.mellario.buried;

import android.util.DisplayMetrics;

import com.mellario.MP_Application;

/**
 * Converts density-independent units to pixels with the app's display metrics: DimenUtil.dip.toPx.
 */
public final class DimenUtil {

	public static final DimenUtil dip = new DimenUtil();

	private DimenUtil() {
	}

	/** Rounded pixels of value dp. */
	public int toPx(float value) {
		DisplayMetrics metrics = MP_Application.appContext.getResources().getDisplayMetrics();
		return Math.round(value * metrics.density);
	}
}
