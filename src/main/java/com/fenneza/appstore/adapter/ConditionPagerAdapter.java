/*
 * Pages over a list of Condition objects, creating one ImageItemFragment per page. Each fragment
 * receives its condition, the adapter's mode and its index, and a null list gives zero pages.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.fenneza.appstore.detail.ImageItemFragment;
import com.mellario.entry.Condition;

import java.util.List;

public class ConditionPagerAdapter extends FragmentPagerAdapter {
    private List<Condition> conditions;
    private Context context;
    private int mode;

    public ConditionPagerAdapter(Context context, FragmentManager fm, List<Condition> conditions, int mode) {
        super(fm);
        this.conditions = conditions;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return this.conditions == null ? 0 : this.conditions.size();
    }

    /**
     * Left empty, so this View-based overload removes nothing when it is called.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        ImageItemFragment f = new ImageItemFragment();
        // The pager hands in the item's own index (LoopPagerAdapter takes off its loop pages).
        int index = position;
        f.setData(this.conditions.get(index), this.mode, index);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
