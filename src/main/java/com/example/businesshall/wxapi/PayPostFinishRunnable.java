/*
 * Runs on a background thread for a non-zero pay code: it posts WXPayEntryActivity.requestData
 * with PhoneAppPayUtil.HttpPostHelper and then finishes the payment activity.
 */
package com.example.businesshall.wxapi;

import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

final class PayPostFinishRunnable implements Runnable {
    final PayQueryHandler parentHandler;
    
    PayPostFinishRunnable(PayQueryHandler wxPayQueryHandler) {
        parentHandler = wxPayQueryHandler;
    }
    
    public final void run(){
         try {
             PhoneAppPayUtil.HttpPostHelper(WXPayEntryActivity.requestData, parentHandler.activity);
         } catch (Exception e) {
             e.printStackTrace();
         }
         // Runs even when the post threw, because the exception is only printed.
         parentHandler.activity.finish();
     }
}
