/*
 * Routes the follow-up choice after payment. Message 3 opens ZJ_CHINAMOBILE_NOCLOSE_MainActivity
 * and message 2 opens ZJ_CHINAMOBILE_PAY_YewuJieshao, each carrying the shared jsonData as JSON
 * under "test". Both then finish the payment activity and WeixinPayUtil.mactivity; other codes are
 * ignored.
 */
package com.example.businesshall.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_YewuJieshao;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class PayResultHandler extends Handler{
    
    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what) {
        case 3:
            Intent intent = new Intent();
            intent.setClass(WXPayEntryActivity.payActivity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
            
            intent.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
            WXPayEntryActivity.payActivity.startActivity(intent);
            // Both activities finish after the next one starts, so back navigation does not return
            // into the payment flow.
            WXPayEntryActivity.payActivity.finish();
            WeixinPayUtil.mactivity.finish();
            break;
        case 2:
            Intent bankCardInfoIntent = new Intent();
            bankCardInfoIntent.setClass(WXPayEntryActivity.payActivity, ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
            bankCardInfoIntent.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
            // 标识是从支付界面过来的
            bankCardInfoIntent.putExtra("isPay", true);
            WXPayEntryActivity.payActivity.startActivity(bankCardInfoIntent);
            WXPayEntryActivity.payActivity.finish();
            WeixinPayUtil.mactivity.finish();
            break;
        default:
            break;
        }
    }
}
