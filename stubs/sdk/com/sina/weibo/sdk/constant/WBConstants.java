// Stand-in for the Weibo share SDK's constants (com.sina.weibo.sdk.constant.WBConstants), which no
// package registry serves.
package com.sina.weibo.sdk.constant;

public final class WBConstants {
	private WBConstants() {
	}

	/** BaseResponse.errCode values. */
	public interface ErrorCode {
		int ERR_OK = 0;
		int ERR_CANCEL = 1;
		int ERR_FAIL = 2;
	}
}
