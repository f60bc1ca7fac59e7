// Stand-in for the Weibo share SDK's multi-content message (com.sina.weibo.sdk.api.WeiboMultiMessage),
// which no package registry serves.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
