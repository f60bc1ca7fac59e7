package com.fenneza.appstore.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The auto-scroll timer of a LoopViewPager: each message advances a page and schedules the next.
 */
class LoopScrollHandler extends Handler {

	private final LoopViewPager pager;

	LoopScrollHandler(LoopViewPager pager) {
		super(Looper.getMainLooper());
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		pager.advancePage();
		sendEmptyMessageDelayed(msg.what, pager.autoScrollInterval);
	}
}
