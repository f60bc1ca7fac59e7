/*
 * ViewPager that wraps the caller's adapter in a LoopPagerAdapter and converts positions both
 * ways, so callers use real item indexes while the pager works on the wrapper's own positions.
 * getAdapter and getCurrentItem give back the real adapter and the real index, and setCurrentItem
 * converts real indexes back. Auto-scroll posts MSG_SCROLL_NEXT to LoopScrollHandler after
 * autoScrollInterval milliseconds; a touch pauses it and lifting the finger resumes it. setAdapter
 * must come before any setCurrentItem call.
 */
package com.fenneza.appstore.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends ViewPager {
	private static final boolean VERBOSE = false;
	private static final int MSG_SCROLL_NEXT = 1;

	/**
	 * setOnPageChangeListener stores the caller's listener here instead of registering it, because
	 * the pager's own listener slot is taken by pageChangeListener.
	 */
	ViewPager.OnPageChangeListener userPageListener;
	LoopPagerAdapter loopAdapter;
	private boolean loopEnabled = false;
	private ViewPager.OnPageChangeListener pageChangeListener = new LoopPageChangeListener(this);
	
	/**
	 * Delay in milliseconds for each scheduled scroll; a change takes effect the next time a
	 * scroll is scheduled.
	 */
	int autoScrollInterval = 4000;
	private boolean autoScrolling = false;
	/**
	 * Set only when a touch down stops a running auto-scroll, so a touch up restarts scrolling
	 * only in that case.
	 */
	private boolean pausedByTouch = false;
	Handler autoScrollHandler = new LoopScrollHandler(this);

	public LoopViewPager(Context context) {
		super(context);
		this.initPageListener();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPageListener();
	}

	// Maps a position of the padded adapter to the real item index.
	public static int wrapIndex(int i, int j) {
		// Shifts down by one, then wraps into 0..j-1: for j = 3, i = 0 gives 2, i = 2 gives 1 and
		// i = 4 gives 0; j must not be 0.
		i--;
		return i < 0 ? i + j : i % j;
	}

	private void initPageListener() {
		// Calls super directly because this class's override only stores the caller's listener.
		super.setOnPageChangeListener(pageChangeListener);
	}

	private void scheduleNextScroll() {
		// Removing any pending message first keeps at most one scroll queued, however often
		// scheduling is called.
		this.autoScrollHandler.removeMessages(MSG_SCROLL_NEXT);
		this.autoScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, autoScrollInterval);
	}

	/**
	 * Works in real indexes: with 3 items and the current item at 2, the next index 3 equals the
	 * count, so it jumps to 0 without animation; with no adapter or fewer than 2 items nothing
	 * moves.
	 */
	final void advancePage() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		int itemCount = 0;
		
		if (adapter != null && (itemCount = adapter.getCount()) > 1) {
			int nextItem = currentItem + 1;
			
			if (nextItem == itemCount) {
				setCurrentItem(0, false);
			}
			else {
				setCurrentItem(nextItem, true);
			}
		}
	}

	public void stopAutoScroll() {
		this.autoScrollHandler.removeMessages(MSG_SCROLL_NEXT);
		this.autoScrolling = false;
	}

	public void setAutoScrollInterval(int autoScrollInterval) {
		this.autoScrollInterval = autoScrollInterval;
	}

	public void setLoopEnabled(boolean loopEnabled) {
		this.loopEnabled = loopEnabled;
		// The flag is also kept in loopEnabled, so a wrapper created by a later setAdapter gets
		// the same setting.
		if (loopAdapter != null) {
			this.loopAdapter.setLoopEnabled(loopEnabled);
		}
	}

	public void startAutoScroll() {
		this.scheduleNextScroll();
		this.autoScrolling = true;
	}

	public void nextPage() {
		this.advancePage();
	}

	@Override
	public PagerAdapter getAdapter() {
		// Gives the caller's adapter rather than the wrapper, or null if setAdapter was never
		// called.
		return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
	}

	@Override
	public int getCurrentItem() {
		// Converts the pager's position to a real index, and returns 0 while no adapter is set.
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && this.autoScrolling) {
			this.pausedByTouch = true;
			stopAutoScroll();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && this.pausedByTouch) {
			this.pausedByTouch = false;
			this.startAutoScroll();
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Every call builds a new wrapper with the current loop setting, then moves to real item
		// 0.
		loopAdapter = new LoopPagerAdapter(adapter);
		loopAdapter.setLoopEnabled(loopEnabled);
		super.setAdapter(loopAdapter);
		setCurrentItem(0, false);
	}

	@Override
	public void setCurrentItem(int item) {
		// Smooth-scrolls only when the target differs from the current real index.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Converts the real index to a wrapper position, so it throws NullPointerException if
		// setAdapter has not run yet.
		super.setCurrentItem(loopAdapter.toInnerPosition(item), smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		userPageListener = listener;
	}
}
