// Stand-in for the Weibo share SDK's single-content message (com.sina.weibo.sdk.api.WeiboMessage),
// which no package registry serves.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
