/*
 * CheckBox whose first setLayoutParams call runs ViewAdaptBase.adaptView on the params and the
 * view's padding and text before storing them. Later calls store params unscaled.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * 视图扩展
 * 
 */
public class MyCheckBox extends CheckBox {

	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public MyCheckBox(Context context) {

		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			// Set first, so a repeated setLayoutParams with already-scaled params does not shrink
			// or grow them again.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
