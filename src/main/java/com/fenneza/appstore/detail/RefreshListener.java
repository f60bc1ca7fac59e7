/*
 * Pull-to-refresh callback for CategoryDetailFragment's list. Each pull starts a STATE_REFRESH
 * load through loadData. That load's result reaches onLoaded, which swaps the adapter and ends the
 * refresh indicator.
 */
package com.fenneza.appstore.detail;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CategoryDetailFragment fragment;

    RefreshListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(StateFragment.STATE_REFRESH);
    }

}
