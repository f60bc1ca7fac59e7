/*
 * Records the header content's height into XListView.refreshHeight once the first global layout
 * has run, when getHeight returns the laid-out size rather than 0, and then unregisters itself.
 */
package com.velnenia.widget;

import android.view.ViewTreeObserver;

final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView xlist) {
        this.listView = xlist;
    }

    @Override
    public final void onGlobalLayout() {
        listView.refreshHeight = listView.headerContent.getHeight();
        //必须移除这个监听器，否则会被多次调用
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
    }
    
}
