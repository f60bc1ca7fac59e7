/*
 * LinearLayout that scales its first layout params and padding with ViewAdaptBase.adaptView before
 * storing them. It has no defStyle constructor.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 视图扩展
 * 
 */
public class MyLinearLayout extends LinearLayout
{
	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyLinearLayout(Context context, AttributeSet attrs)
	{

		super(context, attrs);
	}

	public MyLinearLayout(Context context)
	{

		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{

		// 适配控件位置、尺寸
		if (!layoutAdapted)
		{
			// Guards against scaling a second set of params that may already be in device pixels.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
