// Stand-in for the Weibo share SDK's single-message request
// (com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest), which no package registry serves.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}
