// Stand-in for the Weibo share SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK), which no
// package registry serves. It hands out an API that finds no Weibo client.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NoClientWeiboShareAPI(appKey);
	}
}
