/*
 * Handles the server reply to a security-protection request from CheckGestureSecurityActivity. On
 * success it saves the current time as the lock time, sets the reset flag and shows a success
 * toast. On failure it shows the reply's message, unless the reply's remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PwdProtect;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

final class ApplyProtectCallback extends BaseActivity3.DataCallback {
    final CheckGestureSecurityActivity activity;

    ApplyProtectCallback(CheckGestureSecurityActivity activity, BaseActivity3 outer) {
        outer.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        // The cast runs before success is checked, so a failed reply must still be a PwdProtect.
        PwdProtect pwdProtect = (PwdProtect) data;
        if (success) {
             PrefsHelper.setLockTime(this.activity,System.currentTimeMillis());
             PrefsHelper.setHasReset(this.activity,true);
            ToastUtil.showToastText(this.activity, "申请成功", false);
        } else if (pwdProtect.getRemindType() == null || !"1".equals(pwdProtect.getRemindType())) {
            ToastUtil.showToastText(this.activity, new StringBuilder(String.valueOf(pwdProtect.getMsg())).toString(), false);
        }
    }
}
