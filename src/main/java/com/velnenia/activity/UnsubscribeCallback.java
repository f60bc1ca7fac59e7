/*
 * Reports the result of an unsubscribe request and reloads the ordered list through
 * requestOrderList when the status is "0" or "2". Any other status on success shows nothing and
 * does not reload. On failure the message is toasted unless the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.TuiDingService;
import com.velnenia.utils.ToastUtil;

final class UnsubscribeCallback extends BaseActivity3.DataCallback {
    final MyBusinessActivity activity;

    UnsubscribeCallback(MyBusinessActivity myBusinessActivity, BaseActivity3 baseActivity) {
        baseActivity.super();
        activity = myBusinessActivity;
    }

    @Override
    public final void processData(Object result, boolean success) throws Exception {
        TuiDingService tuiDingService = (TuiDingService) result;
        if (success) {
            // "0" shows a success text and "2" shows an in-progress text. Both refresh the list so
            // that the displayed services match the server.
            if ("0".equals(tuiDingService.getStatus())) {
                ToastUtil.showToastText(activity.context, "退订成功", false);
                activity.requestOrderList();
            } else if ("2".equals(tuiDingService.getStatus())) {
                ToastUtil.showToastText(activity.context, "退订中", false);
                activity.requestOrderList();
            }
        } else if (tuiDingService.getRemindType() == null || !"1".equals(tuiDingService.getRemindType())) {
            ToastUtil.showToastText(activity, (new StringBuilder()).append(tuiDingService.getMsg()).toString(), false);
        }
        return;
    }
}
