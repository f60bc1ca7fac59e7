/*
 * Button whose first setLayoutParams call hands the view and params to ViewAdaptBase.adaptView,
 * which scales size, margins, padding and text before the framework stores them. Later calls pass
 * params straight through.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 视图扩展
 * 
 */
public class MyButton extends Button {

	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context) {
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			// The flag is set before adapting, so every later call skips scaling and the same
			// values are never scaled twice.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
