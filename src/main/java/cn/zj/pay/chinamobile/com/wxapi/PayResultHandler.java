/*
 * Turns a WeChat pay result code into a status report sent in the background. On the handler's
 * thread it shows a progress dialog and copies the key fields of the last HTTP reply into the
 * shared sessionResult. It then rewrites that reply into a report in sessionResult.rusultdata:
 * code 0 gets Status "0" and a QueryTaskRunnable, and every code other than 0 and 2 gets Status
 * "1" and a ReturnToMainRunnable. The rewrite has to finish before the thread starts, because the
 * runnable posts whatever sessionResult holds at that moment.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

/**
 * 支付结果回传handler
 */
final class PayResultHandler extends Handler{

		final WXPayEntryActivity activity;

		PayResultHandler(WXPayEntryActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {

			// Stays null for errCode 2, and when there is no earlier reply; then no thread starts
			// and the progress dialog is dismissed at once.
			Runnable add = null;
			// 启动一个线程进行查询任务
			activity.progressDialog = ProgressDialog.show(activity, null,
					null, false);
			// 设置发送内容
			if (WeixinPayUtil.httpRequestResultUtil != null) {
				// Only the keys are copied here. rusultdata is replaced only on the branches that
				// start a thread.
				WXPayEntryActivity.sessionResult.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
				WXPayEntryActivity.sessionResult.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
			}
			switch (msg.what) {
			case 0:
				// Without an earlier reply there is nothing to rewrite, so add stays null and the
				// dialog is closed below.
				if (WeixinPayUtil.httpRequestResultUtil == null
						|| WeixinPayUtil.httpRequestResultUtil.rusultdata
								.length() == 0) {
					break;
				}
				// The earlier reply supplies the envelope, and only TransactionId, BusiCode,
				// Status and AppSignature are overwritten in it.
				JSONObject jsonAdvPay = JSON
						.parseObject(
								WeixinPayUtil.httpRequestResultUtil.rusultdata)
						.getJSONObject("AdvPay");

				JSONObject orderAdvPay = JSON.parseObject(
						WeixinPayUtil.data).getJSONObject("AdvPay");
				// PaySeq is taken from the order request in WeixinPayUtil.data, not from the
				// reply, so the report points at the order that was paid.
				String paySeq = orderAdvPay.getJSONObject("BusiData")
						.getString("PaySeq");
				jsonAdvPay.getJSONObject("BusiData").put("TransactionId",
						paySeq);
				// 设置查询接口
				JSONObject pubInfo = jsonAdvPay.getJSONObject("PubInfo");
				pubInfo.put("BusiCode", "3027");
				// 设置状态
				JSONObject busiData = jsonAdvPay.getJSONObject("BusiData");
				busiData.put("Status", "0");
				// 设置签名为null
				jsonAdvPay.getJSONObject("BusiData").put("AppSignature", null);

				String data = jsonAdvPay.toJSONString();
				// toJSONString of the inner object has no outer key, so it is wrapped again as
				// {"AdvPay": ...}, the shape it was parsed from.
				data = "{\"AdvPay\":" + data + "}";
				WXPayEntryActivity.sessionResult.rusultdata = data;
				add = new QueryTaskRunnable(
						PayResultHandler.this);
				break;

			case 2:
				break;

			// Negative codes land here too. For example, what = -1 gives Status "1", and -1 is
			// handed to ReturnToMainRunnable.
			default:
				if (WeixinPayUtil.httpRequestResultUtil == null
						|| WeixinPayUtil.httpRequestResultUtil.rusultdata == null
						|| WeixinPayUtil.httpRequestResultUtil.rusultdata
								.length() == 0) {
					break;
				}
				JSONObject returnJsonAdvPay = JSON
						.parseObject(
								WeixinPayUtil.httpRequestResultUtil.rusultdata)
						.getJSONObject("AdvPay");
				JSONObject returnOrderAdvPay = JSON.parseObject(
						WeixinPayUtil.data).getJSONObject("AdvPay");
				String returnPaySeq = returnOrderAdvPay.getJSONObject(
						"BusiData").getString("PaySeq");
				returnJsonAdvPay.getJSONObject("BusiData").put("TransactionId",
						returnPaySeq);
				// 设置查询接口
				JSONObject returnPubInfo = returnJsonAdvPay
						.getJSONObject("PubInfo");
				returnPubInfo.put("BusiCode", "3027");
				// 设置状态: a failed payment reports "1", as the Alipay path does
				JSONObject returnBusiData = returnJsonAdvPay.getJSONObject("BusiData");
				returnBusiData.put("Status", "1");
				// AppSignature
				returnJsonAdvPay.getJSONObject("BusiData").put("AppSignature",
						null);
				String returnData = returnJsonAdvPay.toJSONString();
				returnData = "{\"AdvPay\":" + returnData + "}";
				WXPayEntryActivity.sessionResult.rusultdata = returnData;
				// The result code is passed along so it can go into the FromWXPayMessage extra.
				add = new ReturnToMainRunnable(PayResultHandler.this,msg.what);
				break;
			}
			if (add == null) {
				activity.progressDialog.dismiss();
				return;
			}
			// The runnables make blocking HTTP posts, so they run on this new thread instead of
			// the handler's thread.
			Thread addThread = new Thread(add);
			addThread.start();
		}
	}
