/*
 * Closes the flow from the single-button payment-success dialog: it dismisses the dialog and
 * finishes both the payment result activity and WeixinPayUtil.mactivity.
 */
package com.example.businesshall.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class ConfirmDialogClickListener implements View.OnClickListener {
    final PayResultParseHandler parentHandler;
    private final SingleButtonDialog dialog;

    ConfirmDialogClickListener(PayResultParseHandler parentHandler, SingleButtonDialog dialog) {
        this.parentHandler = parentHandler;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // The dialog is dismissed before the activities finish, so its window is not left on a
        // closing activity.
        dialog.dialog.dismiss();
        WXPayEntryActivity.payActivity.finish();
        WeixinPayUtil.mactivity.finish();
    }
}
