// Stand-in for the Weibo share SDK's "install the Weibo client" prompt listener
// (com.sina.weibo.sdk.api.share.IWeiboDownloadListener), which no package registry serves.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
