/*
 * Pager adapter over LocationActivity.pageViews that uses each view itself as its page key.
 * getItemPosition returns POSITION_NONE, so every page counts as changed on notifyDataSetChanged.
 * destroyItem leaves views attached, which is why instantiateItem removes a view from any earlier
 * parent before adding it.
 */
package com.velnenia.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class LocationPagerAdapter extends PagerAdapter {

    final LocationActivity activity;

    LocationPagerAdapter(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For a position past the child count, the views in between are added first at their own
        // indexes; e.g. with 1 child and position 3, views 1 and 2 are added before view 3.
        if (position > container.getChildCount()) {
            for (int i = container.getChildCount(); i < position; i++) {
                if (activity.pageViews.get(i).getParent() != null)
                    ((ViewPager) activity.pageViews.get(i).getParent()).removeView(activity.pageViews.get(i));
                ((ViewPager) container).addView(activity.pageViews.get(i), i);
            }
        } else {
            if (activity.pageViews.get(position).getParent() != null)
                ((ViewPager) activity.pageViews.get(position).getParent()).removeView(activity.pageViews.get(position));
        }
        ((ViewPager) container).addView(activity.pageViews.get(position), position);
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }
}
