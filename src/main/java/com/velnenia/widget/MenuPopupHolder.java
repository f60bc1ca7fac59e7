/*
 * Owns a MenuBuilder and the MenuPopupHelper that shows it under an anchor view, and registers
 * itself as both the menu's callback and the popup's callback. Item selections go to
 * mItemSelectedListener. Sub-menus with visible items open in a new helper on the same anchor.
 * Callers fill mMenu, for example through getMenuInflater, and then call mPopup.show.
 */
package com.velnenia.widget;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;

public final class MenuPopupHolder implements MenuBuilder.Callback, MenuPresenter.Callback {

    public interface ItemSelectedListener {
        public boolean onItemSelected(android.view.MenuItem item);
    }

    public interface MenuCallback {
    }

    private Context mContext;
    public MenuBuilder mMenu;
    private View mAnchor;
    public MenuPopupHelper mPopup;
    private MenuCallback mCallback;
    public ItemSelectedListener mItemSelectedListener;

    public MenuPopupHolder(Context context, View anchor) {
        mContext = context;
        mMenu = new MenuBuilder(context);
        mMenu.setCallback(this);
        mAnchor = anchor;
        mPopup = new MenuPopupHelper(context, mMenu, anchor);
        mPopup.mDropDownGravity = Gravity.NO_GRAVITY;
        mPopup.mCallback = this;
        // Forces icons on every row of the top-level popup, even rows whose items have no icon.
        mPopup.mForceShowIcon = true;
    }

    public MenuInflater getMenuInflater() {
        // Returns a new inflater on each call, built on the holder's context.
        return new MenuInflater(mContext);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Nothing to do
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (mCallback != null) {
            MenuCallback callback = mCallback;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, android.view.MenuItem item) {
        if (mItemSelectedListener != null) {
            return mItemSelectedListener.onItemSelected(item);
        }
        // Returns false when no listener is set, so the menu treats the selection as unhandled.
        return false;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A null sub-menu returns false. A sub-menu with no visible items is reported as handled
        // without showing anything.
        if (subMenu == null)
            return false;
        else if (subMenu.hasVisibleItems()) {
            new MenuPopupHelper(mContext, subMenu, mAnchor).show();
            return true;
        } else {
            return true;
        }
    }
}
