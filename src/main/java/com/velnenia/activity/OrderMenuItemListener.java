/*
 * Menu item listener for OrderActivity that handles no item; every id falls to the default branch
 * and returns false.
 */
package com.velnenia.activity;

import android.view.MenuItem;

import com.velnenia.widget.MenuPopupHolder;

final class OrderMenuItemListener implements MenuPopupHolder.ItemSelectedListener {

    final OrderActivity activity;

    OrderMenuItemListener(OrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        default:
            return false;
        }
    }
}
