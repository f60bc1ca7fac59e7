/*
 * Shows app screenshots as swipeable pages: each screenshot in the list gets its own
 * ImageDetailFragment, the page count is the list size, and every page title is empty, so the list
 * passed in must not be null.
 */
package com.fenneza.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.fenneza.appstore.api.model.AppInfo;
import com.fenneza.appstore.detail.ImageDetailFragment;

import java.util.List;

public class BannerPagerAdapter extends FragmentPagerAdapter {
	private List<AppInfo.Screenshot> items;

	public BannerPagerAdapter(FragmentManager fm, List<AppInfo.Screenshot> items) {
		super(fm);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}
	
	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call; FragmentPagerAdapter only asks for it when no
		// fragment for that position already exists.
		return new ImageDetailFragment(items.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
