/*
 * Keeps HomeServerFragment.leftFirstVisible equal to the left list's first visible position.
 * RightScrollListener reads that value to decide when the left list must scroll.
 */
package com.velnenia.enterance.Fragment;

import android.widget.AbsListView;

import com.velnenia.utils.LogUtils;

final class LeftScrollListener implements AbsListView.OnScrollListener {
	final HomeServerFragment fragment;
	LeftScrollListener( HomeServerFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		fragment.leftFirstVisible=firstVisibleItem;
		LogUtils.debugWithTag("zlg", "onScroll,firstVisibleItem"+firstVisibleItem);
		
		
	}
		
}
