/*
 * Runs on a background thread for pay code 0: it posts WXPayEntryActivity.requestData through
 * PhoneAppPayUtil.HttpPostHelper. The payment activity stays open for the sign query reply.
 */
package com.example.businesshall.wxapi;

import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

final class PayPostRunnable implements Runnable {
    final PayQueryHandler parentHandler;
    
    PayPostRunnable(PayQueryHandler wxPayQueryHandler) {
        parentHandler = wxPayQueryHandler;
    }
    
    public final void run(){
        try {
            PhoneAppPayUtil.HttpPostHelper(WXPayEntryActivity.requestData, parentHandler.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
