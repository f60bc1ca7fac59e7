// Stand-in for the Weibo share SDK's answer (com.sina.weibo.sdk.api.share.BaseResponse), which no
// package registry serves: a code from WBConstants.ErrorCode and a message.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
