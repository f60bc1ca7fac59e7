/*
 * A ViewPager that can be locked and that reports taps on the current page. setNoScroll(true)
 * makes both touch entry points return false, so the pager neither intercepts nor handles swipes.
 * A GestureDetector built on this instance turns a single tap into onSimpleClick with the current
 * item index.
 */
package com.velnenia.enterance.Fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager implements GestureDetector.OnGestureListener {

	private boolean noScroll = false;

	private GestureDetector gestureDetector = null;// 手势
	private OnSimpleClickListener clickListener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pager's own touch methods don't pass events to this detector, so taps are reported
		// only when a caller feeds events to the detector returned by getGestureDetector.
		gestureDetector = new GestureDetector(context, this);
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Returns true even when no listener is set, so the detector treats every single tap as
	 * handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (clickListener != null) {
			clickListener.onSimpleClick(getCurrentItem());
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public interface OnSimpleClickListener {
		void onSimpleClick(int position);
	}

	public void setOnSimpleClickListener(OnSimpleClickListener listener) {
		clickListener = listener;
	}
}
