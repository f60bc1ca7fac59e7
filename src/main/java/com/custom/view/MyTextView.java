/*
 * TextView whose first setLayoutParams call has ViewAdaptBase.adaptView scale its text size,
 * params and padding. Later calls leave params as given.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 视图扩展
 * 
 */
public class MyTextView extends TextView {
	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			layoutAdapted = true;
			// adaptView also rescales the text size, so running it twice would shrink or enlarge
			// the text again.
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
