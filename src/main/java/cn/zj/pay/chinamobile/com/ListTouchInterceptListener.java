/*
 * Touch handler that keeps the recharge screen's outer scrollView from taking over a gesture until
 * the finger lifts.
 */
package cn.zj.pay.chinamobile.com;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchInterceptListener implements View.OnTouchListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    ListTouchInterceptListener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Interception is allowed again only on ACTION_UP and is blocked for every other action,
        // such as down and move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            activity.scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event to the touched view, which still handles it.
        return false;
    }
}
