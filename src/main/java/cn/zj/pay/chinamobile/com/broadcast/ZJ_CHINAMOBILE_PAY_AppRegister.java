/*
 * Broadcast receiver that, on any broadcast it is registered for, creates a WeChat IWXAPI for the
 * receiving context and registers the fixed app id string.
 */
package cn.zj.pay.chinamobile.com.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ZJ_CHINAMOBILE_PAY_AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Passing null as the app id here defers the id to the registerApp call below.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
