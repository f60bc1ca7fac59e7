/*
 * Turns a WeChat pay result code into the report sent back to the server. Each message shows a
 * progress dialog and copies the key pair from WeixinPayUtil.httpRequestResultUtil into
 * WXPayEntryActivity.requestData. When a server reply is present, its AdvPay body is rewritten
 * with the PaySeq from WeixinPayUtil.data and posted on a new thread. Code 0 also starts the sign
 * query task, whose reply goes to PayResultParseHandler. Other codes post with Status "1" and then
 * finish the activity.
 */
package com.example.businesshall.wxapi;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class PayQueryHandler extends Handler {
    /**
     * Owning activity. Its progressDialog is set here and dismissed in its onDestroy.
     */
    final WXPayEntryActivity activity;

    PayQueryHandler(WXPayEntryActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        activity.progressDialog = ProgressDialog.show(activity, null, null, false);
        int index = msg.what;
        WXPayEntryActivity.requestData.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
        WXPayEntryActivity.requestData.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
        String back;
        JSONObject bodyInfo;
        String PaySeq;
        Runnable postRunnable = null;
        switch (msg.what) {
        // Code 0 sends Status "0". Any other code takes the default branch, which differs only in
        // Status "1" and in finishing the activity after the post.
        case 0:
            if (WeixinPayUtil.httpRequestResultUtil != null && WeixinPayUtil.httpRequestResultUtil.rusultdata.length() != 0) {
                back = WeixinPayUtil.httpRequestResultUtil.rusultdata;
                bodyInfo = JSON.parseObject(back).getJSONObject("AdvPay");
                // 支付流水号
                PaySeq = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData")
                        .getString("PaySeq");
                // For example, the PaySeq read from WeixinPayUtil.data is written as
                // TransactionId, BusiCode is forced to "3027" and AppSignature is set to null. The
                // body is then wrapped again as {"AdvPay":...}.
                bodyInfo.getJSONObject("BusiData").put("TransactionId", PaySeq);
                bodyInfo.getJSONObject("PubInfo").put("BusiCode", "3027");
                bodyInfo.getJSONObject("BusiData").put("Status", "0");
                bodyInfo.getJSONObject("BusiData").put("AppSignature", null);
                WXPayEntryActivity.requestData.rusultdata = "{\"AdvPay\":" + bodyInfo.toJSONString() + "}";

                // 先查一次签约信息
                postRunnable = new PayPostRunnable(this);
                HttpRequestResultUtil postResultData = new HttpRequestResultUtil();
                // The sign query body comes from buildPayRequest, which also replaces the static
                // jsonData that the dialog buttons later pass on.
                postResultData.rusultdata = WXPayEntryActivity.buildPayRequest();
                new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(WXPayEntryActivity.payActivity, WXPayEntryActivity.signQueryHandler)
                        .execute(postResultData);
            }
            break;
        default:
            if (WeixinPayUtil.httpRequestResultUtil.rusultdata != null
                    && WeixinPayUtil.httpRequestResultUtil.rusultdata.length() != 0) {
                back = WeixinPayUtil.httpRequestResultUtil.rusultdata;
                bodyInfo = JSON.parseObject(back).getJSONObject("AdvPay");
                // 支付流水号
                PaySeq = JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData")
                        .getString("PaySeq");
                bodyInfo.getJSONObject("BusiData").put("TransactionId", PaySeq);
                bodyInfo.getJSONObject("PubInfo").put("BusiCode", "3027");
                bodyInfo.getJSONObject("BusiData").put("Status", "1");
                bodyInfo.getJSONObject("BusiData").put("AppSignature", null);
                WXPayEntryActivity.requestData.rusultdata = "{\"AdvPay\":" + bodyInfo.toJSONString() + "}";

                postRunnable = new PayPostFinishRunnable(this);
            }
            break;
        }
        // If the branch taken set no runnable, the thread has a null target and does nothing.
        new Thread(postRunnable).start();
    }
}
