/*
 * GridView that measures its height to fit all of its rows, so it can sit inside a scrolling
 * parent such as a ListView without scrolling on its own.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 该自定义GridView可以和ListView等组件同时使用
 * 
 */

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits MeasureSpec leaves for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
