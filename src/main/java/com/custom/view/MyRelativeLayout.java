/*
 * RelativeLayout that scales its first layout params, margins and padding through
 * ViewAdaptBase.adaptView inside setLayoutParams. Later calls store params as given.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 视图扩展
 * 
 */
public class MyRelativeLayout extends RelativeLayout
{
	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyRelativeLayout(Context context)
	{
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{

		// 适配控件位置、尺寸
		if (!layoutAdapted)
		{
			// Flipped before adapting, so later setLayoutParams calls skip scaling and values are
			// not compounded.
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
