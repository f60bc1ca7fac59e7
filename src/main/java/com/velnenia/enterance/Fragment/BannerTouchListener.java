/*
 * Shares drags on the banner between the pager and its parent, and pauses auto-scroll while a
 * finger is down. Horizontal and vertical travel since touch down add up in the fragment's downX
 * and downY. The pager claims the gesture while horizontal travel is at least the vertical travel.
 * Lifting or cancelling re-arms auto-scroll.
 */
package com.velnenia.enterance.Fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for banner pager swipe detection.
 */
public final class BannerTouchListener implements View.OnTouchListener {

    final HomeFragment fragment;

    public BannerTouchListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The pager's gesture detector sees every event first; returning false below leaves the
        // event to the view as well.
        this.fragment.bannerPager.getGestureDetector().onTouchEvent(event);
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            // ACTION_DOWN resets the totals and stops message 1, then falls through. The parent is
            // told at once not to intercept, because equal zero totals count as horizontal.
            case 0:
                this.fragment.downY = 0.0f;
                fragment.downX = 0.0f;
                this.fragment.lastX = x;
                this.fragment.lastY = y;
                this.fragment.cancelMessage(1);
                // falls through to the move handling
            case 2:
                float disX = Math.abs(x - this.fragment.lastX);
                float disY = Math.abs(y - this.fragment.lastY);
                fragment.downX = disX + fragment.downX;
                this.fragment.downY = disY + this.fragment.downY;
                // Example: down at (100, 100), then a move to (130, 105) gives totals 30 and 5, so
                // the pager keeps the drag. lastX and lastY move on only in this branch.
                if (this.fragment.downX > this.fragment.downY || Math.abs(this.fragment.downX - this.fragment.downY) < 1.0E-5f) {
                    this.fragment.firstLoad = true;
                    this.fragment.lastX = x;
                    this.fragment.lastY = y;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                this.fragment.firstLoad = false;
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            // ACTION_UP and ACTION_CANCEL both restart auto-scroll; only cancel also hands
            // interception back to the parent.
            case 1:
                this.fragment.scheduleAutoScroll();
                break;
            case 3:
                this.fragment.scheduleAutoScroll();
                if (this.fragment.firstLoad) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
        }
        return false;
    }
}
