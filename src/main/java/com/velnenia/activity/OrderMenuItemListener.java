package com.velnenia.activity;

import android.view.MenuItem;

import com.velnenia.widget.MenuPopupHolder;

/**
 * Menu listener with no handled items.
 */
final class OrderMenuItemListener implements MenuPopupHolder.ItemSelectedListener {

    final OrderActivity activity;

    OrderMenuItemListener(OrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onItemSelected(MenuItem menuitem) {
        // Every item id returns false, so the selection is left to other handlers.
        switch (menuitem.getItemId()) {
        default:
            return false;
        }
    }
}
