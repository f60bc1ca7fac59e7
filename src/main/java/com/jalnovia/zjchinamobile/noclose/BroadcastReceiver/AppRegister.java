/*
 * Registers this app's id with the WeChat SDK each time the receiver gets a broadcast, using an
 * API handle built from the receiving context.
 */
package com.jalnovia.zjchinamobile.noclose.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnovia.zjchinamobile.noclose.sdk.util.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// createWXAPI was given null, so the id from Constants.APP_ID is supplied here.
		api.registerApp(Constants.APP_ID);
	}

}
