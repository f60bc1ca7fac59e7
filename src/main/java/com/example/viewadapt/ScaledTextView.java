/*
 * Scales this text view's text size, size, margins and padding once, on the first setLayoutParams
 * call, using ScreenAdapter's ratios; later calls pass params through unscaled.
 */
package com.example.viewadapt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配的帮助类<br/>
 * <ul>
 * <li>ScaledTextView同ScreenAdapter配合使用，在首次设置LayoutParams时对自身进行缩放适配。</li>
 * </ul>
 * 
 * @see ScreenAdapter ScaledLinearLayout
 * */
public final class ScaledTextView extends TextView {

	private boolean	scaled	= false;

	public ScaledTextView(Context context) {
		super(context, null);
	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		if (!scaled) {
			scaled = true;
			ViewAdapter.applyScale(this, params);
		}
		super.setLayoutParams(params);
	}
}
