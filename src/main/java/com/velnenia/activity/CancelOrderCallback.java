/*
 * Handles the order cancellation result for OrderActivity. Success closes the delete popup and
 * shows a fixed toast. On failure the server message is toasted unless remindType is exactly "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class CancelOrderCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    CancelOrderCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        Base base = (Base) result;
        if (success) {
            activity.dismissDeletePopup();
            ToastUtil.showToastText(activity.context, "\u9000\u8BA2\u6210\u529F", false);
        } else if (base.getRemindType() == null || !"1".equals(base.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(base.getMsg()).toString(), false);
    }
}
