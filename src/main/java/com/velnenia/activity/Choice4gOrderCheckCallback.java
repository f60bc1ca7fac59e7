/*
 * Handles the order eligibility check in Choice4gActivity. When the reply allows opening, it
 * builds an OrderConfirmDialog for the chosen package, anchors it to the bottom of the window,
 * shows it and makes it non-cancelable. Otherwise it shows a cannot-handle toast. A failed reply
 * shows its message, unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.OrderConfirmDialog;
import com.velnenia.utils.ToastUtil;

final class Choice4gOrderCheckCallback extends BaseActivity3.DataCallback {
    final Choice4gActivity activity;

    Choice4gOrderCheckCallback(Choice4gActivity activity, BaseActivity3 outer) {
        outer.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        OrderCheck orderCheck = (OrderCheck) data;
        if (success) {
            if (orderCheck.isCan_open()) {
                // Kept in dialog so Choice4gDialogClickListener can dismiss this dialog
                // later.
                this.activity.dialog = new OrderConfirmDialog(this.activity, new Choice4gDialogClickListener(this.activity), this.activity.choose4gZuZhuang);
                // The window attributes are edited before show(), so the dialog first appears
                // already placed at the bottom. onWindowAttributesChanged pushes the edited params
                // to the window.
                LayoutParams layoutParams = this.activity.dialog.getWindow().getAttributes();
                layoutParams.x = 0;
                layoutParams.y = -1000;
                // x and y are offsets measured from the bottom edge.
                layoutParams.gravity = Gravity.BOTTOM;
                this.activity.dialog.onWindowAttributesChanged(layoutParams);
                this.activity.dialog.show();
                // It becomes non-cancelable after it is shown, so a back press cannot close it.
                // Only the buttons handled by the listener can.
                this.activity.dialog.setCancelable(false);
            } else {
                ToastUtil.showToastText(this.activity.context, "该业务不可办理", false);
            }
        } else if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType())) {
            ToastUtil.showToastText(this.activity, new StringBuilder(String.valueOf(orderCheck.getMsg())).toString(), false);
        }
    }
}
