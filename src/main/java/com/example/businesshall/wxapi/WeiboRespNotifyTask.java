/*
 * Runnable that WXEntryActivity.onResponse starts on a new thread to pass the Weibo error code to
 * WXEntryActivity.weiboHandler as msg.what.
 */
package com.example.businesshall.wxapi;

import android.os.Message;

import com.sina.weibo.sdk.api.share.BaseResponse;

/**
 * 回调通知，通知执行结果。
 */
final class WeiboRespNotifyTask implements Runnable {

    private final BaseResponse response;

    final WXEntryActivity activity;

    WeiboRespNotifyTask(WXEntryActivity theActivity, BaseResponse theResponse) {
        activity = theActivity;
        response = theResponse;
    }

    public final void run() {
        Message message = new Message();
        message.what = response.errCode;
        try {
            // A missing handler raises an exception that is printed, not rethrown.
            WXEntryActivity.weiboHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
