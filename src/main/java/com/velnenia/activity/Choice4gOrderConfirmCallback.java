/*
 * Handles the reply to a submitted Choice4g order. On success it shows a non-cancelable
 * SuccessDialog holding the total price. It stores the dialog in progressDialog, where
 * Choice4gConfirmClickListener later dismisses it. On failure it shows the reply message, unless
 * remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.SuccessDialog;
import com.velnenia.utils.ToastUtil;

final class Choice4gOrderConfirmCallback extends BaseActivity3.DataCallback {
    final Choice4gActivity activity;

    Choice4gOrderConfirmCallback(Choice4gActivity activity, BaseActivity3 outer) {
        outer.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        OrderCheck orderCheck = (OrderCheck) data;
        if (success) {
            // Shows totalprice as last computed by the product click listeners.
            this.activity.progressDialog = new SuccessDialog(this.activity, new Choice4gConfirmClickListener(this.activity), this.activity.totalprice);
            this.activity.progressDialog.show();
            // A back press cannot close the dialog, so btn_queren is its only exit.
            this.activity.progressDialog.setCancelable(false);
        } else if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType())) {
            ToastUtil.showToastText(this.activity, new StringBuilder(String.valueOf(orderCheck.getMsg())).toString(), false);
        }
    }
}
