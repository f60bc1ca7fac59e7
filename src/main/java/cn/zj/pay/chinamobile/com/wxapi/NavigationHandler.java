/*
 * Routes navigation messages for the result screen. what 2 and 3 each open a different screen of
 * this app, pass the shared WXPayEntryActivity.jsonData as Gson JSON in the "test" extra, and
 * finish the current activity. Any other code does nothing.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_YewuJieshao;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_noterecharge;

final class NavigationHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 业务介绍
			case 2:
				Intent intent = new Intent();
				intent.setClass(WXPayEntryActivity.currentActivity,
						ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
				// jsonData is set only by buildPayRequestJson; before that it is null and Gson
				// writes the text "null" into the extra.
				intent.putExtra("test",
						WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
				WXPayEntryActivity.currentActivity.startActivity(intent);
				WXPayEntryActivity.currentActivity.finish();
				break;
			case 3:
				// 点击充值记录
				Intent rechargeIntent = new Intent();
				rechargeIntent.setClass(WXPayEntryActivity.currentActivity,
						ZJ_CHINAMOBILE_PAY_noterecharge.class);
				rechargeIntent.putExtra("test",
						WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
				WXPayEntryActivity.currentActivity.startActivity(rechargeIntent);
				WXPayEntryActivity.currentActivity.finish();
				break;
			}
		}
	}
