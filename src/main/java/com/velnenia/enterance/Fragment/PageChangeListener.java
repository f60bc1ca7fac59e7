/*
 * Keeps the banner's dot indicator in step with the pager. Each selected position goes to
 * fragment.updateDots; scroll progress and state changes are ignored.
 */
package com.velnenia.enterance.Fragment;

import android.support.v4.view.ViewPager;

/**
 * Page change listener for banner pager.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment fragment;

    public PageChangeListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.fragment.updateDots(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
