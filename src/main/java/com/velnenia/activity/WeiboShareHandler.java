/*
 * Receives a share result code as msg.what, logs an event named channel plus "_weiboshare_" plus
 * the code to two analytics services, then passes the code to the page's weibo_share_cbk function.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.chinaMobile.MobileAgent;
import com.velnenia.utils.ChannelNameUtil;

import probe.agent.Analytics;

/**
 * 微博分享
 * 
 * 
 */
class WeiboShareHandler extends Handler {
	private final WebviewActivity activity;

	WeiboShareHandler(WebviewActivity activity) {
		this.activity = activity;
	}

	// 微博分享回调处理函数
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each analytics call has its own try, so a failure in one still lets the other and the
		// page callback run.
		try {
			Analytics.onEvent(
					activity.context,
					ChannelNameUtil.getChannelName(activity.title)
							+ "_weiboshare_"
							+ msg.what);
		} catch (Exception e) {
		}
		// 分享埋点，使用中国移动统计服务
		try {
			MobileAgent.onEvent(
					activity.context,
					ChannelNameUtil.getChannelName(activity.title)
							+ "_weiboshare_"
							+ msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.webView.loadUrl("javascript:weibo_share_cbk('"
				+ msg.what + "')");
	}
}
