/*
 * Background step after a successful payment. It posts the status report held in
 * WXPayEntryActivity.sessionResult, then builds a new request with buildPayRequestJson and runs a
 * query task. That task reports back to WXPayEntryActivity.queryHandler, the ResultMessageHandler.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

/**
 * 查询任务
 *
 */
final class QueryTaskRunnable implements Runnable {

	final PayResultHandler handler;

	QueryTaskRunnable(PayResultHandler payResultHandler) {
		this.handler = payResultHandler;
	}

	@Override
	public final void run() {
		try {
			// 发送第一次
			PhoneAppPayUtil.HttpPostHelper(
					WXPayEntryActivity.sessionResult,
					handler.activity);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed first post is only printed, and the query is still sent.
		HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();
		String data = WXPayEntryActivity.buildPayRequestJson();
		httpRequestResultUtil.rusultdata = data;

		new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(handler.activity,
				WXPayEntryActivity.queryHandler).execute(httpRequestResultUtil);

	}
}
