/*
 * Handles the reply to saving the security answer. A good parse closes
 * GestureSecurityCreateActivity and shows "设置成功"; otherwise the server message is shown unless
 * remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class SecurityAnswerCallback extends BaseActivity3.DataCallback {

    final GestureSecurityCreateActivity activity;

    SecurityAnswerCallback(GestureSecurityCreateActivity activity, BaseActivity3 context) {
        context.super();
        this.activity = activity;
    }

    @Override
    public void processData(Object result, boolean parseOK) throws Exception {
        Base bean = (Base) result;
        if (parseOK) {
            activity.finish();
            ToastUtil.showToastText(activity, "设置成功", false);
        } else if (bean.getRemindType() == null || !"1".equals(bean.getRemindType())) {
            ToastUtil.showToastText(activity, "" + bean.getMsg(), false);
        }
    }
}
