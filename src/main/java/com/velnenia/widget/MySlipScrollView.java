package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView：手指拖动时与松手后的惯性滚动中都把 scrollY 交给 OnScrollListener。
 */
public class MySlipScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	/** 上次记录的滚动位置，ScrollHandler 用它判断惯性滚动是否停止。 */
	int scrollPosition;
	final ScrollHandler scrollHandler = new ScrollHandler(this);
	OnScrollListener scrollListener;

	public MySlipScrollView(Context context) {
		super(context);
	}

	public MySlipScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlipScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			scrollPosition = getScrollY();
			scrollListener.onScroll(scrollPosition);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手后继续跟踪惯性滚动，直到位置稳定。
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
		}
		return super.onTouchEvent(ev);
	}
}
