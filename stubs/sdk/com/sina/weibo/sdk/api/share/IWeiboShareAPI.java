// Stand-in for the Weibo share SDK's API (com.sina.weibo.sdk.api.share.IWeiboShareAPI), which no
// package registry serves.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	/** The API level of the installed Weibo client, -1 when there is none. */
	int getWeiboAppSupportAPI();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	/** True when a Weibo client can take a share; throws when it cannot. */
	boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

	boolean sendRequest(BaseRequest request);

	/** Hands an intent that Weibo sent back to the handler; false when it holds no Weibo answer. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
