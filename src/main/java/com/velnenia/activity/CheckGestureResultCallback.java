/*
 * Acts on the result of a security-answer check for CheckGestureSecurityActivity. On success it
 * routes by the activity's pageType: "changeGesture" opens CreateGesturePasswordActivity and
 * "change_security" opens GestureSecurityCreateActivity. Any other pageType does nothing. On
 * failure it shows a modal error dialog.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.widget.ConfirmDialog;

final class CheckGestureResultCallback extends BaseActivity3.DataCallback {
    final CheckGestureSecurityActivity activity;

    CheckGestureResultCallback(CheckGestureSecurityActivity activity, BaseActivity3 outer) {
        outer.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean success) throws Exception {
        if (success) {
             if ("changeGesture".equals(activity.pageType)){
                  Intent intent = new Intent(this.activity, CreateGesturePasswordActivity.class);
                  intent.putExtra("type", "changeGesture");
                  this.activity.startActivity(intent);
                  // The screen finishes right after starting the next one, so pressing back from
                  // the new screen does not return here.
                  this.activity.finish();
             }else if ("change_security".equals(activity.pageType)){
                 this.activity.startActivity(new Intent(this.activity,GestureSecurityCreateActivity.class).putExtra("type",activity.pageType));
                 this.activity.finish();
             }
            
        } else {
            // The dialog hides its cancel button and ignores back presses and outside taps, so the
            // confirm in DismissDialogListener is the only way to close it.
            final ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, "密保问题答案错误！");
            confirmDialog.listener = new DismissDialogListener(this, confirmDialog);
            confirmDialog.hideCancel = true;
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }
}
