/*
 * ImageView that passes its first layout params through ViewAdaptBase.adaptView, scaling size,
 * margins and padding, before the framework stores them. Later calls are not scaled.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 视图扩展
 * 
 */
public class MyImageView extends ImageView {

	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			// Set before the call, so any later setLayoutParams stores its params without a second
			// scaling pass.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
