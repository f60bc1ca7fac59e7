/*
 * Routes messages sent to ZhiFuBaoUtil.handler, which QueryResultHandler hands to
 * RechargeNoticeDialog: code 2 opens ZJ_CHINAMOBILE_PAY_YewuJieshao with isPay set, code 3 opens
 * the NOCLOSE main activity, each finishing the current activity, and other codes do nothing.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_YewuJieshao;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

@SuppressLint("HandlerLeak")
class NavigationHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 2:
			Intent intent = new Intent();
			intent.setClass(ZhiFuBaoUtil.mactivity, ZJ_CHINAMOBILE_PAY_YewuJieshao.class);

			// The "test" extra is the static ZhiFuBaoUtil.jsondata serialised with Gson, which
			// getQianyueChaxue sets to the contract query request.
			intent.putExtra("test", ZhiFuBaoUtil.gson.toJson(ZhiFuBaoUtil.jsondata));
			intent.putExtra("isPay", true);
			ZhiFuBaoUtil.mactivity.startActivity(intent);
			ZhiFuBaoUtil.mactivity.finish();
			break;
		case 3:
			Intent bankIntent = new Intent();
			bankIntent.setClass(ZhiFuBaoUtil.mactivity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
			bankIntent.putExtra("test", ZhiFuBaoUtil.gson.toJson(ZhiFuBaoUtil.jsondata));
			ZhiFuBaoUtil.mactivity.startActivity(bankIntent);
			ZhiFuBaoUtil.mactivity.finish();
			break;
		}

	}

}
