package com.fenneza.appstore.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the home banner's auto-scroll while a finger is on it.
 */
class BannerTouchListener implements View.OnTouchListener {

	private final HomeFragment owner;

	BannerTouchListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			owner.bannerPager.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.bannerPager.startAutoScroll();
			break;
		default:
			break;
		}
		return false;
	}
}
