/*
 * Runnable started by WXEntryActivity.onResp to send the WeChat error code to
 * WXEntryActivity.wxHandler as msg.what.
 */
package com.example.businesshall.wxapi;

import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseResp;

final class WxRespNotifyTask implements Runnable {
    
    private final BaseResp resp;
    
    final WXEntryActivity activity;
    
    WxRespNotifyTask(WXEntryActivity theActivity, BaseResp theResp) {
        activity = theActivity;
        resp = theResp;
    }
    
    public final void run() {
        Message message = new Message();
        message.what = resp.errCode;
        try {
            // If wxHandler is null, the resulting exception is printed and the thread ends.
            WXEntryActivity.wxHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
