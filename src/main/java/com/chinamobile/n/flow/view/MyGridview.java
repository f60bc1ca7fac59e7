/*
 * A GridView that measures its height to fit every row and consumes move events itself, so it
 * never handles drags; down and up events still reach the grid, and clicks keep working.
 */
package com.chinamobile.n.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridview extends GridView implements Cloneable{

	public MyGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyGridview(Context context) {
		super(context);

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	// 设置不滚动
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == ev.ACTION_MOVE){
			return true;//拦截滑动事件
		}
		return super.dispatchTouchEvent(ev);
	
	}

	// 高度完全展开，显示全部条目
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the largest size it can hold is
		// Integer.MAX_VALUE >> 2. AT_MOST with that size lets the grid take its full content
		// height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
