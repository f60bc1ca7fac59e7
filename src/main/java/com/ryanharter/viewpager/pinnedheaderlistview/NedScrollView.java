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

	public NedScrollView(Context paramContext) {
		super(paramContext);
	}

	public NedScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public NedScrollView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	/**
	 * This view never intercepts, so every touch reaches the children. The list moves this view
	 * itself through smoothScrollBy and smoothScrollTo.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	public void setLv(NedListView lv) {
		listView = lv;
	}

}
