// Stand-in for the WeChat open SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), under the old package
// that the code imports.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	void unregisterApp();

	/** Hands an intent that WeChat sent back to the handler; false when it holds no WeChat answer. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	/** The API level of the installed WeChat client, 0 when there is none. */
	int getWXAppSupportAPI();

	/** Passes the request to WeChat; false when it could not be passed. */
	boolean sendReq(BaseReq req);
}
