/*
 * Page-change listener for the home banner pager. Only scrolling does anything: it asks the
 * pager's parent to stop intercepting touch events, so the list holding the banner does not take
 * over the swipe.
 */
package com.fenneza.appstore.detail;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final HomeFragment homeFragment;

    BannerPageListener(HomeFragment homefragment) {
        this.homeFragment = homefragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        homeFragment.bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
