/*
 * Receives the share SDK's download cancel callback and does nothing in response.
 */
package com.velnenia.activity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * 下载监听
 * 
 * 
 */
class WeiboDownloadListener2 implements IWeiboDownloadListener {
	private final WebviewActivity activity;

	WeiboDownloadListener2(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}
}
