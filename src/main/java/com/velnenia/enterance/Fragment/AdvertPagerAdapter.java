/*
 * Feeds a ViewPager with one view per advert item, each inflated once in the constructor and given
 * the item's image as background. With more than two items the pager reports an effectively
 * endless page count. instantiateItem then maps every position onto the fixed view list by modulo,
 * so the same views are detached and re-added as the user scrolls. With two or fewer items paging
 * is finite. destroyItem removes nothing, which is why instantiateItem must take a reused view off
 * its old parent before adding it.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public final class AdvertPagerAdapter extends PagerAdapter {
    private List<NewAdvertCommon.NewAdvertCommonItem> items = null;
    private List<View> views = new ArrayList<>();
    private Activity activity = null;

    public AdvertPagerAdapter(Activity activity, List<NewAdvertCommon.NewAdvertCommonItem> items) {
        this.items = items;
        this.activity = activity;
        initViews();
    }

    /**
     * Rebuilds the view list from items; any exception is swallowed, leaving only the views added
     * before it was thrown.
     */
    private void initViews() {
        try {
            if (this.items != null) {
                this.views.clear();
                for (int i = 0; i < this.items.size(); i++) {
                    LayoutInflater inflater = this.activity.getLayoutInflater();
                    if (inflater != null) {
                        View view = inflater.inflate(R.layout.choicepage_photoitem, null);
                        TextView logo = (TextView) view.findViewById(R.id.logo);
                        String imageUrl = this.items.get(i).getImage();
                        // Items with a null or empty image keep the layout's own background on the
                        // logo view.
                        if (imageUrl != null && imageUrl.length() > 0) {
                            ViewNavHelper.setViewBackground(logo, imageUrl, R.drawable.ad_bg);
                        }
                        this.views.add(view);
                    } else {
                        LogUtils.debug("initViews.inflater==null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public final int getCount() {
        // For example, 3 items report Integer.MAX_VALUE pages, while 2 items report just 2.
        return this.items.size() > 2 ? Integer.MAX_VALUE : this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pView = null;
        try {
            // Position 7 with 3 views picks index 7 % 3 = 1, the second advert, so many positions
            // share one view.
            pView = this.views.get(position % this.views.size());
            try {
                // A reused view may still be attached from an earlier position, and adding a view
                // that already has a parent throws, so it is detached first.
                if (pView.getParent() != null) {
                    ((ViewPager) pView.getParent()).removeView(pView);
                }
            } catch (Exception e) {
                LogUtils.error("instantiateItem=" + e.toString());
            }
        } catch (Exception e) {
            LogUtils.error("instantiateItem=" + e.toString());
        } finally {
            container.addView(pView, 0);
        }
        return pView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
