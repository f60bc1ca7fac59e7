// Stand-in for the WeChat open SDK's API implementation, under the old package that the code
// imports. WeChat is an app of another maker that is never installed here, so this reports no
// client: registering, sending and answers all fail, as the real SDK does without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

final class NoClientWXAPI implements IWXAPI {
	private static final String TAG = "WXAPI";
	private final String appId;

	NoClientWXAPI(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		Log.i(TAG, "registerApp " + appId + ": WeChat is not installed");
		return false;
	}

	@Override
	public void unregisterApp() {
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}

	@Override
	public boolean isWXAppInstalled() {
		return false;
	}

	@Override
	public int getWXAppSupportAPI() {
		return 0;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Log.i(TAG, "sendReq " + req.getClass().getSimpleName() + " for " + appId + ": WeChat is not installed");
		return false;
	}
}
