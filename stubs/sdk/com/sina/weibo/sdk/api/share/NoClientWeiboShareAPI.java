// Stand-in for the Weibo share SDK's API implementation, which no package registry serves. The
// Weibo client is an app of another maker that is never installed here, so this reports no client:
// the environment check fails (a requested download prompt counts as cancelled, since there is no
// store to download from) and no request is sent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboShareException;

final class NoClientWeiboShareAPI implements IWeiboShareAPI {
	private static final String TAG = "WeiboShareAPI";
	private final String appKey;
	private IWeiboDownloadListener downloadListener;

	NoClientWeiboShareAPI(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean registerApp() {
		Log.i(TAG, "registerApp " + appKey + ": Weibo is not installed");
		return false;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return false;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return false;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return -1;
	}

	@Override
	public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
		downloadListener = listener;
	}

	@Override
	public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
		if (showDownloadDialog && downloadListener != null) {
			downloadListener.onCancel();
		}
		throw new WeiboShareException("Weibo is not installed");
	}

	@Override
	public boolean sendRequest(BaseRequest request) {
		Log.i(TAG, "sendRequest " + request.getClass().getSimpleName() + ": Weibo is not installed");
		return false;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}
}
