/*
 * Polls a scroll view's vertical offset while scrolling settles. While the offset changes it
 * re-polls every 10 ms; when the offset is unchanged it re-polls every 20 ms. It stops on the
 * tenth unchanged poll. scrollListener receives the offset on every poll.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
	final MySlipScrollView mScrollView;
	/**
	 * Not reset when the offset changes, so unchanged polls add up across one run until the tenth.
	 */
	private int mStableCount = 0;

	ScrollHandler(MySlipScrollView scrollview) {
		mScrollView = scrollview;
	}

	@Override
	public void handleMessage(Message msg) {
		int top = mScrollView.getScrollY();
		if (mScrollView.scrollPosition != top) {
			mScrollView.scrollPosition = top;
			mScrollView.scrollHandler.sendMessageDelayed(mScrollView.scrollHandler.obtainMessage(), 10);
		} else {
			mStableCount++;
			if (mStableCount >= 10) {
				mStableCount = 0;
			} else {
				mScrollView.scrollPosition = top;
				mScrollView.scrollHandler.sendMessageDelayed(mScrollView.scrollHandler.obtainMessage(), 20);
			}
		}
		if (mScrollView.scrollListener != null) {
			mScrollView.scrollListener.onScroll(top);
		}
	}
}
