/*
 * Outer scroll container paired with the nested lists; because it never intercepts touches, every
 * gesture reaches the list, which decides when this view scrolls via smoothScrollBy and
 * smoothScrollTo.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.custom.view.MyScrollView;

/**
 * 处理listview在scrollview中的滚动问题
 * 
 */
public class NedScrollView extends MyScrollView {

	NedListView listView = null;

	public NedScrollView(Context context) {
		super(context);
	}

	public NedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NedScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	public void setLv(NedListView lv) {
		listView = lv;
	}

}
