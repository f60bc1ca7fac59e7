/*
 * Pages over a list of DownloadInfo items, creating one GuessListFragment per page, each wired to
 * the shared LoopViewPager. Every fragment gets its item, its index and the entry string as
 * arguments. setEntry must therefore be called before pages are created for the fragments to
 * receive the entry.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class DownloadInfoPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String entry;
    private List<DownloadInfo> downloadInfos;
    private LoopViewPager viewPager;

    public DownloadInfoPagerAdapter(FragmentManager fm, Context context, List<DownloadInfo> downloadInfos, LoopViewPager viewPager) {
        super(fm);
        this.downloadInfos = downloadInfos;
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Returns this so it can be chained after the constructor. Fragments the pager has already
     * created keep the entry they were given.
     */
    public DownloadInfoPagerAdapter setEntry(String entry) {
        this.entry = entry;
        return this;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return this.downloadInfos != null ? this.downloadInfos.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        GuessListFragment f = new GuessListFragment().setViewPager(this.viewPager);
        // The pager hands in the item's own index (LoopPagerAdapter takes off its loop pages).
        int index = position;
        Bundle bundle = new Bundle();
        // putSerializable requires DownloadInfo to be Serializable. The fragment gets the item,
        // its index and the entry under these keys.
        bundle.putSerializable("downloadinfo", this.downloadInfos.get(index));
        bundle.putInt("position", index);
        bundle.putString("entry", this.entry);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
