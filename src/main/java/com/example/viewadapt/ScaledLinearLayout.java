/*
 * Scales this layout's size, margins and padding once, on the first setLayoutParams call, using
 * the ratios ScreenAdapter computed; later calls pass params through unscaled.
 */
package com.example.viewadapt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 屏幕适配的帮助类<br/>
 * <ul>
 * <li>ScaledLinearLayout同ScreenAdapter配合使用，在首次设置LayoutParams时对自身进行缩放适配。</li>
 * </ul>
 * 
 * @see ScreenAdapter ScaledTextView
 * */
public final class ScaledLinearLayout extends LinearLayout {

	private boolean	scaled	= false;

	public ScaledLinearLayout(Context context) {
		super(context, null);
	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		// The flag is set before scaling so a re-entrant call cannot scale twice.
		if (!scaled) {
			scaled = true;
			ViewAdapter.applyScale(this, params);
		}
		super.setLayoutParams(params);
	}

}
