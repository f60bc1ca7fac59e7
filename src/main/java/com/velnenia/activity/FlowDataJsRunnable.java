/*
 * Hands the activity's flowJson to the page's flowdata_cbk JavaScript function, logging the value
 * before and after the load call.
 */
package com.velnenia.activity;

import com.velnenia.utils.LogUtils;

/**
 * 流量排行数据线程
 * 
 */
class FlowDataJsRunnable implements Runnable {
	private final WebviewActivity activity;

	FlowDataJsRunnable(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LogUtils.debugWithTag("zyf", "流量排行数据：2" + activity.flowJson);
		// 转义后放入JS单引号字符串
		String escapedJson = String.valueOf(activity.flowJson)
				.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		// flowJson is read at run time, so the latest value is sent; null becomes "null".
		activity.webView.loadUrl("javascript:flowdata_cbk('"
				+ escapedJson + "')");
		LogUtils.debugWithTag("zyf", "流量排行数据：3" + activity.flowJson);
	}
}
