/*
 * Handles the "返回充值首页" button: it dismisses the RechargeNoticeDialog and finishes the payment
 * result activity and WeixinPayUtil.mactivity.
 */
package com.example.businesshall.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class ReturnToRechargeClickListener implements View.OnClickListener {
    final PayResultParseHandler parentHandler;
    private final RechargeNoticeDialog dialog;
    
    ReturnToRechargeClickListener(PayResultParseHandler parentHandler, RechargeNoticeDialog dialog) {
        this.parentHandler = parentHandler;
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        // Dismissed before the activities finish so the dialog window does not outlive its host.
        dialog.dialog.dismiss();
        WXPayEntryActivity.payActivity.finish();
        WeixinPayUtil.mactivity.finish();
    }
}
