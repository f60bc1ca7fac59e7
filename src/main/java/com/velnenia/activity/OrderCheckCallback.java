/*
 * Handles the order eligibility check for OrderActivity. A successful response opens the
 * confirmation flow, or shows a fixed toast when can_open is false. A failed response toasts the
 * server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil;

final class OrderCheckCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    OrderCheckCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        OrderCheck orderCheck = (OrderCheck) result;
        if (success) {
            // Only when can_open is true do showConfirmInfo and then showConfirmPopup run.
            if (orderCheck.isCan_open()) {
                activity.showConfirmInfo();
                activity.showConfirmPopup();
            } else {
                ToastUtil.showToastText(activity.context, "\u8BE5\u4E1A\u52A1\u4E0D\u53EF\u529E\u7406", false);
            }
        } else if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(orderCheck.getMsg()).toString(), false);
    }
}
