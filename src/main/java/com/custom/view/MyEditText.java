/*
 * EditText whose first setLayoutParams call scales the params, padding and text size through
 * ViewAdaptBase.adaptView before the framework applies them. Later calls leave params as given.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 视图扩展
 * 
 */
public class MyEditText extends EditText {

	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context) {
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			// Marking adaptation done up front keeps later layout param updates from being scaled
			// a second time.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
	
}
