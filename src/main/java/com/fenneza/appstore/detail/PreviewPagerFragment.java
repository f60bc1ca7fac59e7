/*
 * Swipeable screenshot pager with a page indicator. The constructor stores the screenshots in the
 * arguments, and onCreateView reads them back, builds a BannerPagerAdapter of child fragments and
 * opens at a chosen index.
 */
package com.fenneza.appstore.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneza.appstore.adapter.BannerPagerAdapter;
import com.fenneza.appstore.api.model.AppInfo.Screenshot;
import com.fenneza.appstore.res.R;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerFragment extends BaseFragment {

    private List<Screenshot> previewItems;

    public PreviewPagerFragment() {
    }

    public PreviewPagerFragment(List<Screenshot> previewItems) {
        Bundle arguments = new Bundle();
        // The list is copied into an ArrayList, which is Serializable, and later changes to the
        // caller's list do not reach the arguments.
        arguments.putSerializable("preview_items", new ArrayList<Screenshot>(previewItems));
        setArguments(arguments);
    }

    @Override
    protected String getName() {
        return PreviewPagerFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fenneza_layout_detail_preview, null);
        // Read from the arguments, which the framework keeps when it makes this fragment again.
        previewItems = (List<Screenshot>) getArguments().getSerializable("preview_items");
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        PageIndicator pageIndicator = (PageIndicator) root.findViewById(R.id.indicator);
        BannerPagerAdapter adapter = new BannerPagerAdapter(getChildFragmentManager(), previewItems);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        // This class never stores "pre_index"; a caller adds it to the arguments, otherwise the
        // pager opens at page 0.
        int position = getArguments().getInt("pre_index", 0);
        // Set after setAdapter, because ViewPager ignores setCurrentItem while it has no adapter.
        pager.setCurrentItem(position);
        return root;
    }

}
