/*
 * Reloads the topic list when the user pulls to refresh. It calls loadData with type 2, the value
 * onLoaded treats as a refresh that replaces the adapter.
 */
package com.fenneza.appstore.detail;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopicDetailFragment fragment;

    TopicRefreshListener(TopicDetailFragment topicDetailFragment) {
        this.fragment = topicDetailFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(2);
    }

}
