/*
 * Handles the reply to an open request for one of two FamilyNetWorkChangeActivity services, picked
 * by serviceType. On success it shows a toast and sets the matching float image to the sz_btn2_1
 * drawable, which CancelUnlimitedCallback sets back to sz_btn1_1. On failure it shows the reply
 * message, unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

final class OpenUnlimitedCallback extends BaseActivity3.DataCallback {
    final FamilyNetWorkChangeActivity activity;
    private final int serviceType;

    OpenUnlimitedCallback(FamilyNetWorkChangeActivity activity, BaseActivity3 outer, int i) {
        outer.super();
        this.activity = activity;
        this.serviceType = i;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        Base base = (Base) data;
        if (success) {
            // serviceType 1 picks floatImage1. Any other value, not just 2, picks floatImage2 and
            // its toast.
            if (this.serviceType == 1) {
                ToastUtil.showToastText(this.activity.context, "已成功开通无限畅打", false);
                this.activity.floatImage1.setBackgroundResource(R.drawable.sz_btn2_1);
            } else {
                ToastUtil.showToastText(this.activity.context, "已成功开通短信畅发", false);
                this.activity.floatImage2.setBackgroundResource(R.drawable.sz_btn2_1);
            }
        } else if (base.getRemindType() == null || !"1".equals(base.getRemindType())) {
            ToastUtil.showToastText(this.activity, new StringBuilder(String.valueOf(base.getMsg())).toString(), false);
        }
    }
}
