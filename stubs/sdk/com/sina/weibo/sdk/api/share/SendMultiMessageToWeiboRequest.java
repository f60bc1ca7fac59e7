// Stand-in for the Weibo share SDK's multi-message request
// (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest), which no package registry serves.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}
