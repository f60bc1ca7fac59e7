package com.fenneza.appstore.widget;

import android.support.v4.view.ViewPager;

/**
 * Moves a looping pager from a copied end page to the real page once scrolling stops, and hands
 * the real positions to the listener the caller set.
 */
class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

	private final LoopViewPager pager;
	private int lastReal = -1;
	private int lastInner;

	LoopPageChangeListener(LoopViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		LoopPagerAdapter adapter = pager.loopAdapter;
		lastInner = position;
		int real = adapter != null ? adapter.toRealPosition(position) : position;
		if (real != lastReal) {
			lastReal = real;
			if (pager.userPageListener != null) {
				pager.userPageListener.onPageSelected(real);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LoopPagerAdapter adapter = pager.loopAdapter;
		int real = adapter != null ? adapter.toRealPosition(position) : position;
		if (pager.userPageListener != null) {
			pager.userPageListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LoopPagerAdapter adapter = pager.loopAdapter;
		if (adapter != null && adapter.isLooping() && state == ViewPager.SCROLL_STATE_IDLE) {
			if (lastInner == 0 || lastInner == adapter.getCount() - 1) {
				pager.setCurrentItem(adapter.toRealPosition(lastInner), false);
			}
		}
		if (pager.userPageListener != null) {
			pager.userPageListener.onPageScrollStateChanged(state);
		}
	}
}
