/*
 * Acts as the presenter of a support-library MenuBuilder and shows its items in a modal
 * ListPopupWindow anchored to a view. Each show builds a new popup, measures the item widths once
 * to size it, and registers layout and attach listeners on the anchor. onDismiss removes those
 * listeners and closes the menu. Item clicks go back to the menu through performItemAction.
 * Sub-menus open in a child helper that shares the callback. The nested adapter lists visible
 * items and hides the menu's expanded item.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v7.view.menu.ListMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.MenuView;
import android.support.v7.view.menu.SubMenuBuilder;
import android.support.v7.widget.ListPopupWindow;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.fenneza.appstore.sdk.R;

import java.util.ArrayList;

/**
 * Shows the items of a menu in a popup list anchored to a view.
 */
public final class MenuPopupHelper implements MenuPresenter, View.OnAttachStateChangeListener,
        android.view.View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private final LayoutInflater mInflater;
    private final MenuBuilder mMenu;
    private final MenuAdapter mAdapter;
    /**
     * This is always false here, because the public constructor is the only caller of the private
     * one and passes false. The adapter therefore lists visible items.
     */
    private final boolean mOverflowOnly;
    private final int mPopupStyleAttr;
    private final int mPopupMaxWidth;

    /**
     * Receives close and sub-menu events. Owners set it directly or through setCallback, and child
     * helpers inherit it.
     */
    MenuPresenter.Callback mCallback;
    private ListPopupWindow mPopup;
    /**
     * Holds the observer that carries this helper's global layout listener. It is null when no
     * listener is registered, which tells tryShow whether to add one.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Created on first use and reused as the parent for every measured item view.
     */
    private ViewGroup mMeasureParent;
    private View mAnchorView;

    /**
     * Applied to the popup on each show, so it must be set before show is called.
     */
    int mDropDownGravity = Gravity.NO_GRAVITY;
    private final Context mContext;
    /** Whether the popup has forced showing icons for items. */
    boolean mForceShowIcon;
    /**
     * Cached width of the widest item. It is valid only while mMeasured is true, and
     * updateMenuView clears that flag.
     */
    private int mContentWidth;
    private boolean mMeasured;


    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView) {
        this(context, menu, anchorView, false,
                R.attr.popupMenuStyle);
    }

    private MenuPopupHelper(Context context, MenuBuilder menu, View anchorView,
            boolean overflowOnly, int popupStyleAttr) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMenu = menu;
        mAdapter = new MenuAdapter(mMenu);
        mOverflowOnly = overflowOnly;
        mPopupStyleAttr = popupStyleAttr;

        final Resources res = context.getResources();
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // The width cap is the larger of half the screen width and the dimension. For example, a
        // 1080 px screen with a 600 px dimension gives max(540, 600) = 600.
        mPopupMaxWidth = Math.max(displayMetrics.widthPixels / 2,
                res.getDimensionPixelSize(com.example.businesshall.R.dimen.config_prefDialogWidth));

        mAnchorView = anchorView;
        // Registering as a presenter makes the menu call updateMenuView when its items change and
        // onCloseMenu when it closes.
        menu.addMenuPresenter(this, context);
    }

    public void show() {
        // Throws when no anchor view was given. tryShow is the version that returns false instead.
        if (!tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    private boolean tryShow() {
        boolean result = true;
        // A new ListPopupWindow is created on every call, so the measured width is the only state
        // carried over between shows.
        mPopup = new ListPopupWindow(mContext, null, mPopupStyleAttr);
        mPopup.setOnDismissListener((PopupWindow.OnDismissListener) this);
        mPopup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        mPopup.setAdapter(mAdapter);
        mPopup.setModal(true);

        View anchor = mAnchorView;
        if (anchor != null) {
            // The listener is added only when none is registered yet, but the observer is always
            // re-read from the anchor so later removal uses the current one.
            final boolean addGlobalListener = mTreeObserver == null;
            mTreeObserver = anchor.getViewTreeObserver(); // Refresh to latest
            if (addGlobalListener)
                mTreeObserver.addOnGlobalLayoutListener(this);
            // The attach listener lets onViewDetachedFromWindow remove the layout listener if the
            // anchor leaves its window.
            anchor.addOnAttachStateChangeListener(this);
            mPopup.setAnchorView(anchor);
            mPopup.setDropDownGravity(mDropDownGravity);

            // Measures each item unconstrained and keeps the widest, stopping as soon as one
            // reaches the cap. For example, widths 200, 350 and 280 give 350, while any item at or
            // over 600 with a 600 cap gives 600.
            if (!mMeasured) {
                ListAdapter adapter = mAdapter;
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int count = adapter.getCount();
                View itemView = null;
                int itemType = 0;
                int width = 0;
                for (int i = 0; i < count; i++) {
                    int positionType = adapter.getItemViewType(i);
                    // A convert view is reused only between items of the same view type. A type
                    // change drops it so that getView inflates a new one.
                    if (positionType != itemType) {
                        itemType = positionType;
                        itemView = null;
                    }
                    if (mMeasureParent == null) {
                        mMeasureParent = new FrameLayout(mContext);
                    }
                    itemView = adapter.getView(i, itemView, mMeasureParent);
                    itemView.measure(widthMeasureSpec, heightMeasureSpec);
                    final int itemWidth = itemView.getMeasuredWidth();

                    if (itemWidth >= mPopupMaxWidth) {
                        width = mPopupMaxWidth;
                        break;
                    } else if (itemWidth > width) {
                        width = itemWidth;
                    }
                }

                mContentWidth = width;
                mMeasured = true;
            }

            mPopup.setContentWidth(mContentWidth);
            mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            mPopup.show();
            // The key listener is attached after show because the popup's list view exists only
            // once the popup is showing.
            mPopup.getListView().setOnKeyListener(this);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Dismisses the popup if it is showing.
     */
    private void dismissPopup() {
        if (isShowing()) {
            mPopup.dismiss();
        }
    }

    private boolean isShowing() {
        // Returns false both before the first show and after onDismiss has cleared mPopup.
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Menu content changed. Clearing the flag forces the next show to re-measure, and the
        // adapter refresh recomputes the hidden expanded item.
        mMeasured = false;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // Nothing to do
    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        // This presenter has no inline menu view; items appear only in the popup.
        return null;
    }

    @Override
    public void setCallback(MenuPresenter.Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        // Action views are not supported, so expand and collapse both report the event as not
        // handled.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // No popup state is saved, so onRestoreInstanceState has nothing to restore.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Reacts only to its own menu; closes of other menus are ignored.
        if (menu == mMenu) {
            dismissPopup();
            if (mCallback != null)
                mCallback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // A sub-menu with no visible items is not opened and the method returns false.
        if (subMenu.hasVisibleItems()) {
            // The child helper uses the same anchor, so its popup appears in the same place. It
            // has no drop-down gravity set, so it uses the default.
            MenuPopupHelper subPopupHelper = new MenuPopupHelper(mContext, subMenu, mAnchorView);
            subPopupHelper.mCallback = mCallback;

            // Detect if any item needs to force showing icons. This is the
            // case if any
            // item has an icon.
            final int size = subMenu.size();
            boolean forceShowIcon = false;
            for (int i = 0; i < size; i++) {
                final MenuItem item = subMenu.getItem(i);
                if (item.isVisible() && item.getIcon() != null) {
                    forceShowIcon = true;
                    break;
                }
            }
            subPopupHelper.mForceShowIcon = forceShowIcon;

            // onOpenSubMenu is reported only when the child popup was actually shown, which
            // requires a non-null anchor.
            if (subPopupHelper.tryShow()) {
                if (mCallback != null) {
                    mCallback.onOpenSubMenu(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // mPopup is cleared first so that isShowing is false when closing the menu calls back into
        // onCloseMenu.
        mPopup = null;
        mMenu.close();

        if (mTreeObserver != null) {
            // A dead observer cannot remove listeners, so the anchor's current observer is fetched
            // before removal.
            if (!mTreeObserver.isAlive())
                mTreeObserver = mAnchorView.getViewTreeObserver();
            mTreeObserver.removeGlobalOnLayoutListener(this);
            mTreeObserver = null;
        }

        mAnchorView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // While the popup is showing, a missing or hidden anchor dismisses it. Otherwise show is
        // called again so the popup follows the anchor's new layout.
        if (isShowing()) {
            final View anchor = mAnchorView;
            if (anchor == null || !anchor.isShown()) {
                dismissPopup();
            } else if (isShowing()) {
                mPopup.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuAdapter adapter = mAdapter;
        MenuBuilder menu = adapter.mMenu;
        // The adapter position is mapped past the hidden expanded item before the menu runs the
        // item's action with no flags.
        menu.performItemAction((MenuItem) adapter.getMenuItem(position), 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Releasing the menu key closes the popup and consumes the event; all other keys fall
        // through to the list.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            dismissPopup();
            result = true;
        }
        return result;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Runs when the anchor leaves its window. It removes the layout listener from a live
        // observer and then removes the attach listener itself.
        if (mTreeObserver != null) {
            if (!mTreeObserver.isAlive())
                mTreeObserver = v.getViewTreeObserver();
            mTreeObserver.removeGlobalOnLayoutListener(this);
        }
        v.removeOnAttachStateChangeListener(this);
    }

    /**
     * Adapter over the outer menu's items. When an item is expanded, that item is left out and the
     * rows after it shift up by one.
     */
    private final class MenuAdapter extends BaseAdapter {
        private MenuBuilder mMenu;
        /**
         * Holds -1 when no item is expanded; otherwise it holds the expanded item's index in the
         * non-action list.
         */
        private int mCheckedIndex = -1;

        public MenuAdapter(MenuBuilder menu) {
            mMenu = menu;
            updateCheckedIndex();
        }

        public MenuItemImpl getMenuItem(int position) {
            ArrayList<MenuItemImpl> items = mOverflowOnly ? mMenu.getNonActionItems() : mMenu.getVisibleItems();
            // For example, with mCheckedIndex 2, positions 0 and 1 map to items 0 and 1, and
            // position 2 maps to item 3.
            if (mCheckedIndex >= 0 && position >= mCheckedIndex)
                position++;
            return items.get(position);
        }

        @Override
        public int getCount() {
            ArrayList<MenuItemImpl> items = mOverflowOnly ? mMenu.getNonActionItems() : mMenu.getVisibleItems();
            // Reports one row fewer while an item is hidden, which keeps the shifted positions
            // within the list.
            return mCheckedIndex < 0 ? items.size() : items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across menu changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The inflated root is cast to MenuView.ItemView and, when icons are forced, to
                // ListMenuItemView, so popup_menu_item must have such a view as its root.
                convertView = mInflater.inflate(com.example.businesshall.R.layout.popup_menu_item, parent, false);
            }
            final MenuView.ItemView itemView = (MenuView.ItemView) convertView;
            if (mForceShowIcon) {
                ((ListMenuItemView) convertView).setForceShowIcon(true);
            }
            itemView.initialize(getMenuItem(position), 0);
            return convertView;
        }

        private void updateCheckedIndex() {
            // Looks for the expanded item by identity among the non-action items of the outer
            // helper's menu.
            final MenuItemImpl expandedItem = MenuPopupHelper.this.mMenu.getExpandedItem();
            if (expandedItem != null) {
                final ArrayList<MenuItemImpl> items = MenuPopupHelper.this.mMenu.getNonActionItems();
                final int count = items.size();
                for (int i = 0; i < count; i++) {
                    final MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        mCheckedIndex = i;
                        return;
                    }
                }
            }
            mCheckedIndex = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The index is recomputed before notifying, so the list's next calls to getCount and
            // getView see the new mapping.
            updateCheckedIndex();
            super.notifyDataSetChanged();
        }
    }
}
