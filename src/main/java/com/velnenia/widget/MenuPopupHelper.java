package com.velnenia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.internal.view.menu.ListMenuItemView;
import android.support.v7.internal.view.menu.f;
import android.support.v7.internal.view.menu.h;
import android.support.v7.internal.view.menu.m;
import android.support.v7.internal.view.menu.n;
import android.support.v7.internal.view.menu.q;
import android.support.v7.widget.c_2;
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
public final class MenuPopupHelper implements m, View.OnAttachStateChangeListener,
        android.view.View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private final LayoutInflater mInflater;
    private final f mMenu;
    private final MenuAdapter mAdapter;
    private final boolean mOverflowOnly;
    private final int mPopupStyleAttr;
    private final int mPopupMaxWidth;

    m.a_2 mCallback;
    private c_2 mPopup;
    private ViewTreeObserver mTreeObserver;
    private ViewGroup mMeasureParent;
    private View mAnchorView;

    int mDropDownGravity = Gravity.NO_GRAVITY;
    private final Context mContext;
    /** Whether the popup has forced showing icons for items. */
    boolean mForceShowIcon;
    private int mContentWidth;
    private boolean mMeasured;


    public MenuPopupHelper(Context context, f menu, View anchorView) {
        this(context, menu, anchorView, false,
                R.attr.popupMenuStyle);
    }

    private MenuPopupHelper(Context context, f menu, View anchorView,
            boolean overflowOnly, int popupStyleAttr) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMenu = menu;
        mAdapter = new MenuAdapter(mMenu);
        mOverflowOnly = overflowOnly;
        mPopupStyleAttr = popupStyleAttr;

        final Resources res = context.getResources();
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        mPopupMaxWidth = Math.max(displayMetrics.widthPixels / 2,
                res.getDimensionPixelSize(com.example.businesshall.R.dimen.config_prefDialogWidth));

        mAnchorView = anchorView;
        menu.a(this, context);
    }

    public void show() {
        if (!tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    private boolean tryShow() {
        boolean result = true;
        mPopup = new c_2(mContext, mPopupStyleAttr);
        mPopup.a((PopupWindow.OnDismissListener) this);
        mPopup.a((AdapterView.OnItemClickListener) this);
        mPopup.a(mAdapter);
        mPopup.d();

        View anchor = mAnchorView;
        if (anchor != null) {
            final boolean addGlobalListener = mTreeObserver == null;
            mTreeObserver = anchor.getViewTreeObserver(); // Refresh to latest
            if (addGlobalListener)
                mTreeObserver.addOnGlobalLayoutListener(this);
            anchor.addOnAttachStateChangeListener(this);
            mPopup.a(anchor);
            mPopup.a(mDropDownGravity);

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

            mPopup.b(mContentWidth);
            mPopup.e();
            mPopup.c();
            mPopup.h().setOnKeyListener(this);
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
            mPopup.a();
        }
    }

    private boolean isShowing() {
        return mPopup != null && mPopup.b();
    }

    @Override
    public void a(boolean cleared) {
        mMeasured = false;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void a(Context context, f menu) {
        // Nothing to do
    }

    @Override
    public boolean b(h item) {
        return false;
    }

    @Override
    public boolean c(h item) {
        return false;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(f menu, boolean allMenusAreClosing) {
        if (menu == mMenu) {
            dismissPopup();
            if (mCallback != null)
                mCallback.a(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean a(q subMenu) {
        if (subMenu.hasVisibleItems()) {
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

            if (subPopupHelper.tryShow()) {
                if (mCallback != null) {
                    mCallback.a_(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDismiss() {
        mPopup = null;
        mMenu.close();

        if (mTreeObserver != null) {
            if (!mTreeObserver.isAlive())
                mTreeObserver = mAnchorView.getViewTreeObserver();
            mTreeObserver.removeGlobalOnLayoutListener(this);
            mTreeObserver = null;
        }

        mAnchorView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (isShowing()) {
            final View anchor = mAnchorView;
            if (anchor == null || !anchor.isShown()) {
                dismissPopup();
            } else if (isShowing()) {
                mPopup.c();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuAdapter adapter = mAdapter;
        f menu = adapter.mMenu;
        menu.a((MenuItem) adapter.getMenuItem(position));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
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
        if (mTreeObserver != null) {
            if (!mTreeObserver.isAlive())
                mTreeObserver = v.getViewTreeObserver();
            mTreeObserver.removeGlobalOnLayoutListener(this);
        }
        v.removeOnAttachStateChangeListener(this);
    }

    private final class MenuAdapter extends BaseAdapter {
        private f mMenu;
        private int mCheckedIndex = -1;

        public MenuAdapter(f menu) {
            mMenu = menu;
            updateCheckedIndex();
        }

        public h getMenuItem(int position) {
            ArrayList<h> items = mOverflowOnly ? mMenu.j() : mMenu.h();
            if (mCheckedIndex >= 0 && position >= mCheckedIndex)
                position++;
            return items.get(position);
        }

        @Override
        public int getCount() {
            ArrayList<h> items = mOverflowOnly ? mMenu.j() : mMenu.h();
            return mCheckedIndex < 0 ? items.size() : items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(com.example.businesshall.R.layout.popup_menu_item, parent, false);
            }
            final n.a_2 itemView = (n.a_2) convertView;
            if (mForceShowIcon) {
                ((ListMenuItemView) convertView).setForceShowIcon(true);
            }
            itemView.a(getMenuItem(position));
            return convertView;
        }

        private void updateCheckedIndex() {
            final h expandedItem = MenuPopupHelper.this.mMenu.l();
            if (expandedItem != null) {
                final ArrayList<h> items = MenuPopupHelper.this.mMenu.j();
                final int count = items.size();
                for (int i = 0; i < count; i++) {
                    final h item = items.get(i);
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
            updateCheckedIndex();
            super.notifyDataSetChanged();
        }
    }
}
