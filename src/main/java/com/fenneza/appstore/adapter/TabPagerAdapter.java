/*
 * Feeds a ViewPager with HomeFragment pages built from a list of ListItem tabs; getCount is fixed
 * at 1, so only the first tab is ever shown.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.detail.HomeFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = TabPagerAdapter.class.getSimpleName();
	private Context context;
	private List<ListItem> tabs;

	/**
	 * Constructor of <code>TabPagerAdapter</code>.
	 */
	public TabPagerAdapter(Context context, FragmentManager fm, List<ListItem> tabs) {
		super(fm);
		this.context = context;
		this.tabs = tabs;
	}

	/**
	 * Left empty without calling super, so pages are never detached when they scroll away.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets its channel from the tab at its position, and the first page also skips
		// its initial load.
		Fragment fragment = Fragment.instantiate(context, HomeFragment.class.getName());
		((HomeFragment) fragment).setChannel(tabs.get(position));//传入channel
		if (position == 0) {
			((HomeFragment) fragment).skipInitialLoad();
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

}
