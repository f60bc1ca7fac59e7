package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 视图扩展
 * 
 */
public class MyListView extends ListView {
	/**
	 * 控件布局边距是否已经适配
	 */
	private boolean layoutAdapted = false;

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

	/**
	 * The first call scales width, height, margins and padding in place; later calls skip straight
	 * to super unchanged.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		// 适配控件位置、尺寸
		if (!layoutAdapted) {
			layoutAdapted = true;
			ViewAdaptBase.adaptView(this, params);
		}

		super.setLayoutParams(params);
	}
}
