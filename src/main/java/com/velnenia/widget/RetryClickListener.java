/*
 * On each click, asks the held XListView to load more items through startLoadMore.
 */
package com.velnenia.widget;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final XListView listView;
    
    RetryClickListener(XListView xlist) {
        listView = xlist;
    }

    @Override
    public final void onClick(View v) {
        listView.startLoadMore();
    }
}
