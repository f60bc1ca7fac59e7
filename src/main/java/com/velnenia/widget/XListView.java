/*
 * Extends a list view with pull-down-to-refresh and pull-up-to-load-more. onTouchEvent resizes a
 * header or footer by the damped finger distance and, on release, decides whether to start a
 * refresh or a load. A Scroller animates the header height or footer margin back; computeScroll
 * applies it frame by frame, and scrollTarget chooses which of the two. The view registers itself
 * as its own scroll listener to track the item count and forwards events to any listener set
 * through setOnScrollListener. Callers end a cycle with stopRefresh or stopLoadMore.
 */
package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.custom.view.MyListView;
import com.fenneza.appstore.sdk.R;

public class XListView extends MyListView implements AbsListView.OnScrollListener {

    /**
     * -1 means there is no previous touch point; onTouchEvent then takes the current raw y as the
     * baseline.
     */
    private float lastY = -1; // save event y

    /**
     * Held here because the list's own listener slot is occupied by this view; onScroll and
     * onScrollStateChanged forward to it.
     */
    private AbsListView.OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh.
    private XListViewListener xListViewListener;

    // -- header view
    private XListViewHeader headerView;
    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Header height past which a release starts a refresh; it is package-visible, not assigned in
     * this class, and 0 until set.
     */
    int refreshHeight;
    // -- footer view
    private XListViewFooter footerView;

    private boolean pullRefreshEnable = true; // 是否下拉刷新功能
    private boolean pullLoadEnable; // 是否上提加载更多功能
    /**
     * Compared with getLastVisiblePosition, which counts header and footer rows in the same way.
     */
    private int totalItemCount; // total list items, used to detect is at the
                                // bottom
                                // of listview.

    // for scroller, scroll back from header or footer.
    private final static int SCROLLBACK_HEADER = 0;
    /**
     * scrollTarget values telling computeScroll whether to animate the header height or the footer
     * bottom margin.
     */
    private final static int SCROLLBACK_FOOTER = 1;

    private final static int SCROLL_DURATION = 400; // scroll back duration

    private final static float OFFSET_RADIO = 1.8f; // damping of the pull distance

    private Scroller scroller;
    private int scrollTarget;
    private boolean loading;
    private boolean refreshing = false;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context, null);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        scroller = new Scroller(context, new DecelerateInterpolator());

        // Registered on super because setOnScrollListener is overridden to only store the caller's
        // listener.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = (RelativeLayout) headerView
                .findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView
                .findViewById(R.id.xlistview_header_time);
        // The header is added at construction; the footer waits until setAdapter.
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);

        // init header height
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new XListViewLayoutListener(this));
    }

    private void notifyScrollListener() {
        if (this.scrollListener instanceof OnXScrollListener) {
            AbsListView.OnScrollListener listener = this.scrollListener;
        }
    }

    private void resetHeader() {
        int duration;
        // Early exits: a hidden header needs no animation, and a refreshing header no taller than
        // refreshHeight stays where it is.
        int currentHeight = headerView.getVisiableHeight();
        if (currentHeight == 0) { // not visible.
            return;
        }
        if (refreshing && currentHeight <= refreshHeight) {
            // prevent scrolling down caused by over scrolling when refreshing
            // & already took full head.
            return;
        }
        this.scrollTarget = SCROLLBACK_HEADER;
        int finalHeight = 0; // default: scroll back to dismiss header.

        duration = SCROLL_DURATION;
        // Example: refreshing with height 180 and refreshHeight 120 scrolls from 180 by -60 to
        // 120; not refreshing with height 80 scrolls by -80 to 0.
        if (refreshing && currentHeight > refreshHeight) {
            // triggered by pulling, and visible head is larger than refresh
            // head's height
            finalHeight = refreshHeight;
        }

        // Only starts the animation; computeScroll applies it, and invalidate triggers the first
        // frame.
        scroller.startScroll(0, currentHeight, 0, finalHeight - currentHeight,
                duration);
        invalidate();

    }

    final void startLoadMore() {
        // Marks loading and puts the footer in state 2, so further pulls no longer change its
        // state until stopLoadMore.
        loading = true;
        footerView.setState(2); // loading
        if (xListViewListener != null) {
            XListViewListener listener = xListViewListener;
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public final void stopRefresh() {
        // Clears the flag before resetHeader so the header animates fully closed, rather than
        // stopping at refreshHeight.
        if (refreshing == true) {
            refreshing = false;
            resetHeader();
        }
    }

    public final void stopLoadMore() {
        // Only acts while loading; the footer returns to state 0 and pulls can set it to ready
        // again.
        if (loading == true) {
            loading = false;
            footerView.setState(0); // normal
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the Scroller runs, its current y becomes the header height or footer margin,
            // chosen by the scrollTarget set before the scroll started.
            if (scrollTarget == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Requests another frame so the animation continues until computeScrollOffset returns
            // false.
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Cached for bottom detection in onTouchEvent before forwarding to the caller's listener.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Raw screen y is used, so the delta is not affected by the list moving under the
            // finger.
            final float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (getFirstVisiblePosition() == 0
                    && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                // The pull is damped by OFFSET_RADIO: a 90 px drag down grows the header by 50 px.
                float newHeight = deltaY / OFFSET_RADIO;
                headerView.setVisiableHeight((int) newHeight
                        + headerView.getVisiableHeight());
                // Header state only changes when refresh is enabled and idle; the header still
                // resizes when refresh is disabled.
                if (pullRefreshEnable && !refreshing) {
                    if (headerView.getVisiableHeight() > refreshHeight) {
                        headerView.setState(1);
                    } else {
                        headerView.setState(0);
                    }
                }
                // Pins the list to its first row so the header, not the content, absorbs the drag.
                setSelection(0); // scroll to top each time
                notifyScrollListener();
            } else if (getLastVisiblePosition() == totalItemCount - 1
                    && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                // Upward drags give a negative delta, so the sign flips: a 108 px push up adds 60
                // to the margin, past 50, so the footer becomes ready.
                float newHeight = -deltaY / OFFSET_RADIO;
                int newMargin = (int) newHeight + footerView.getBottomMargin();
                if (pullLoadEnable && !loading) {
                    if (newMargin > 50) {
                        footerView.setState(1); // ready
                    } else {
                        footerView.setState(0); // normal
                    }
                }
                footerView.setBottomMargin(newMargin);
            }
            break;
        default:
            // Any action other than down and move, such as up or cancel, ends the gesture and
            // clears the baseline.
            lastY = -1; // reset
            if (getFirstVisiblePosition() == 0) {
                // invoke refresh
                if (pullRefreshEnable
                        && headerView.getVisiableHeight() > refreshHeight) {
                    // Releasing past refreshHeight sets refreshing before resetHeader, so the
                    // header settles at refreshHeight instead of closing.
                    refreshing = true;
                    headerView.setState(2);
                    if (xListViewListener != null) {
                        xListViewListener.onRefresh();
                    }
                }
                resetHeader();
            } else if (getLastVisiblePosition() == totalItemCount - 1) {
                // invoke load more.
                if (pullLoadEnable && footerView.getBottomMargin() > 50) {
                    startLoadMore();
                }
                int bottomMargin = footerView.getBottomMargin();
                // The footer margin always animates back to 0 after release, whether or not
                // loading started.
                if (bottomMargin > 0) {
                    this.scrollTarget = SCROLLBACK_FOOTER;
                    scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                            SCROLL_DURATION);
                    invalidate();
                }
            }
            break;
        }
        // Always passes the event on so normal list scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter is given to the list, so later setAdapter
        // calls do not add it again.
        if (footerAdded == false) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull up listener function.
     * 
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling collapses the footer content to height 0 and drops its click handler; enabling
        // restores its height, clears loading, resets its state and attaches RetryClickListener.
        this.pullLoadEnable = enable;
        if (this.pullLoadEnable == false) {
            XListViewFooter footer = this.footerView;
            // The cast requires footerContent to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.footerContent
                    .getLayoutParams();
            layoutParams.height = 0;
            footer.footerContent.setLayoutParams(layoutParams);
            footerView.setOnClickListener(null);
        } else {
            loading = false;
            XListViewFooter footer = this.footerView;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.footerContent
                    .getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            footer.footerContent.setLayoutParams(layoutParams);
            footerView.setState(0); // normal
            footerView.setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * enable or disable pull down refresh function.
     * 
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        // Only hides the header content; its space stays reserved and pulls still open the header,
        // but no refresh is triggered.
        this.pullRefreshEnable = enable;
        if (this.pullRefreshEnable == false) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set last refresh time
     * 
     * @param time
     */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void setXListViewListener(XListViewListener l) {
        this.xListViewListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores rather than registering, since the list's listener slot must keep pointing at
        // this view.
        scrollListener = l;
    }

    /**
     * scroll listener type checked when header/footer scroll back.
     */
    public static interface OnXScrollListener extends
            AbsListView.OnScrollListener {
    }

    /**
     * implements this interface to get refresh event.
     */
    public interface XListViewListener {
        public void onRefresh();
    }
}
