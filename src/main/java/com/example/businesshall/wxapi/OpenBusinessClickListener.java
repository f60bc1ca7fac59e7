/*
 * Handles the "开通业务" button of the two-button success dialog. It opens
 * ZJ_CHINAMOBILE_NOCLOSE_MainActivity with the shared request data, then closes the dialog and
 * both payment activities.
 */
package com.example.businesshall.wxapi;

import android.content.Intent;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class OpenBusinessClickListener implements View.OnClickListener {
    final PayResultParseHandler parentHandler;
    private final RechargeNoticeDialog dialog;
    
    OpenBusinessClickListener(PayResultParseHandler parentHandler, RechargeNoticeDialog dialog) {
        this.parentHandler = parentHandler;
        this.dialog = dialog;
    }
    
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(WXPayEntryActivity.payActivity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        // jsonData is the static object last rebuilt by WXPayEntryActivity.buildPayRequest. It is
        // serialized with the shared Gson and passed under the "test" key.
        intent.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
        dialog.dialog.dismiss();
        WXPayEntryActivity.payActivity.startActivity(intent);
        WXPayEntryActivity.payActivity.finish();
        WeixinPayUtil.mactivity.finish();
    }
}
