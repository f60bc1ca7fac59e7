/*
 * Receives a share result code as msg.what, logs an event named channel plus "_weixinshare_" plus
 * the code to two analytics services, then passes the code to the page's weixin_share_cbk
 * function.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.chinaMobile.MobileAgent;
import com.velnenia.utils.ChannelNameUtil;

import probe.agent.Analytics;

/**
 * 微信分享
 * 
 * 
 */
class WeixinShareHandler extends Handler {
	private final WebviewActivity activity;

	WeixinShareHandler(WebviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			Analytics.onEvent(
					activity.context,
					ChannelNameUtil.getChannelName(activity.title)
							+ "_weixinshare_"
							+ msg.what);
		} catch (Exception e) {
		}
		// 微信分享埋点，使用中国移动统计服务
		try {
			MobileAgent.onEvent(
					activity.context,
					ChannelNameUtil.getChannelName(activity.title)
							+ "_weixinshare_"
							+ msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The page is called after both analytics calls, even when either threw.
		activity.webView.loadUrl("javascript:weixin_share_cbk('"
				+ msg.what + "')");
	}
}
