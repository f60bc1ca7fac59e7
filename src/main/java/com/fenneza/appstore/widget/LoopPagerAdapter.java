package com.fenneza.appstore.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the adapter of a LoopViewPager. With looping on and more than one item it adds a copy of
 * the last item in front and of the first item at the end, so the pager can swipe past either
 * end; LoopPageChangeListener then moves to the real page.
 */
class LoopPagerAdapter extends PagerAdapter {

	private final PagerAdapter realAdapter;
	private boolean loopEnabled;

	LoopPagerAdapter(PagerAdapter realAdapter) {
		this.realAdapter = realAdapter;
		realAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	PagerAdapter getRealAdapter() {
		return realAdapter;
	}

	void setLoopEnabled(boolean loopEnabled) {
		this.loopEnabled = loopEnabled;
		notifyDataSetChanged();
	}

	boolean isLooping() {
		return loopEnabled && realAdapter.getCount() > 1;
	}

	int toInnerPosition(int realPosition) {
		return isLooping() ? realPosition + 1 : realPosition;
	}

	int toRealPosition(int innerPosition) {
		int count = realAdapter.getCount();
		if (!isLooping() || count == 0) {
			return innerPosition;
		}
		return LoopViewPager.wrapIndex(innerPosition, count);
	}

	@Override
	public int getCount() {
		int count = realAdapter.getCount();
		return isLooping() ? count + 2 : count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return realAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		realAdapter.destroyItem(container, toRealPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		realAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		realAdapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		realAdapter.setPrimaryItem(container, toRealPosition(position), object);
	}

	@Override
	public Parcelable saveState() {
		return realAdapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		realAdapter.restoreState(state, loader);
	}

	@Override
	public int getItemPosition(Object object) {
		return realAdapter.getItemPosition(object);
	}
}
