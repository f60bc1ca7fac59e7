/*
 * Shows the available points from a score query in PaymentActivity's changePayText, followed by a
 * fixed suffix. A success without an available value toasts the server message. A failure toasts
 * it unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;

final class ScoreQueryCallback extends BaseActivity3.DataCallback {

    final PaymentActivity activity;

    ScoreQueryCallback(PaymentActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        ScoreQueryService scoreQueryService = (ScoreQueryService) result;
        if (success) {
            // The available value is logged before its null check, so a null value is logged too.
            LogUtils.debugWithTag("ScoreQuery", scoreQueryService.getAvailable());
            if (scoreQueryService.getAvailable() != null)
                activity.changePayText.setText((new StringBuilder(String.valueOf(scoreQueryService.getAvailable()))).append("\u79EF\u5206").toString());
            else
                ToastUtil.showToastText(activity, (new StringBuilder()).append(scoreQueryService.getMsg()).toString(), false);
        } else if (scoreQueryService.getRemindType() == null || !"1".equals(scoreQueryService.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(scoreQueryService.getMsg()).toString(), false);
    }
}
