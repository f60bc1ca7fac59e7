/*
 * Supplies the main activity's fragments list to a ViewPager. The count and the pages are read
 * from that list on each call, so a change to the list needs notifyDataSetChanged on this adapter.
 */
package com.velnenia.enterance;

import android.support.v4.app.Fragment;

final class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final NewMainActivity mainActivity;

	@Override
	public final int getCount() {
		return mainActivity.fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return mainActivity.fragments.get(position);
	}

	TabPagerAdapter(NewMainActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		mainActivity = activity;
	}
}
