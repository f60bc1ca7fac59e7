/*
 * Runs after a login check for a service tile in NewMoreActivity. It dispatches the jump described
 * by the service item, then clears the tile's red-point marker and hides its view. The flag passed
 * to onResult is not read. Any exception is logged, and the steps after the failing one are
 * skipped.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.MyTextView;

final class ServiceActionCallback implements BaseActivity3.LoginCallback {

    final NewMoreActivity activity;
    private final NewService.NewServiceItem item;
    private final MyTextView view;

    ServiceActionCallback(NewMoreActivity activity, NewService.NewServiceItem item, MyTextView view) {
        super();
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onResult(boolean flag) {
        try {
            ViewNavHelper.dispatchJumpWithIdsGesture(activity, (new StringBuilder()).append(item.getNeed_login()).toString(), (new StringBuilder()).append(item.getType()).toString(),
                item.getViewname(), item.getNative_args(), item.getUrl(), item.getUrl_title(), item.getWeb_args(), (new StringBuilder()).append(
                    item.getM_id()).toString(), item.getDescr(), 3, item.need_gesture);
            // The red-point count drops by one only when this item's stored value is 1 and its
            // sw_type is 1. The value is reset to 0 below, so repeated taps do not lower the count
            // again.
            if (PrefsHelper.getRedPointMValue(activity, (new StringBuilder()).append(item.getM_id()).toString()) == 1 && item.getSw_type() == 1)
                PrefsHelper.decrementRedPointMNumber(activity);
            PrefsHelper.setRedPointMValue(activity, (new StringBuilder()).append(item.getM_id()).toString(), 0);
            view.setVisibility(View.INVISIBLE);
        } catch (Exception exception) {
            LogUtils.error((new StringBuilder()).append(exception.toString()).toString());
        }
    }
}
