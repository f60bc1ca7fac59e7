/*
 * Handles the reply to a request to split the family network. On success it finishes
 * FamilyNetWorkChangeActivity and shows a toast saying the split takes effect next month. On
 * failure it shows the reply message, unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class SplitNetworkCallback extends BaseActivity3.DataCallback {
    final FamilyNetWorkChangeActivity activity;

    SplitNetworkCallback(FamilyNetWorkChangeActivity activity, BaseActivity3 outer) {
        outer.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        // The cast runs before success is checked, so a failed reply must still be a Base.
        Base base = (Base) data;
        if (success) {
            this.activity.finish();
            ToastUtil.showToastText(this.activity.context, "拆网成功,下个月起生效", false);
        } else if (base.getRemindType() == null || !"1".equals(base.getRemindType())) {
            ToastUtil.showToastText(this.activity, new StringBuilder(String.valueOf(base.getMsg())).toString(), false);
        }
    }
}
