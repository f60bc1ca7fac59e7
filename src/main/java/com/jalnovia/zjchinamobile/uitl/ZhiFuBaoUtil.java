/*
 * Drives an Alipay payment through static fields shared with the package's handlers and listeners.
 * ZhifubaoPayHelper must run first: it records the activity and order, rewrites the order as a
 * BusiCode 3023 request and starts mHttpPosttask, whose reply supplies the signed order string
 * that PayRunnable hands to PayTask. PayResultHandler then sends a 3027 status notice through
 * ZhifubaoPayNotice; after a successful payment that task runs the contract query built by
 * getQianyueChaxue, and QueryResultHandler turns the reply into the final dialog.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.google.gson.Gson;

public class ZhiFuBaoUtil extends Activity {
	/**
	 * Holds the contract query reply, which QueryResultHandler stores here and rewrites.
	 */
	static HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * Handler passed to the contract query task; as a QueryResultHandler it normalises the reply
	 * and shows the success dialog.
	 */
	private static Handler resulthandler = new QueryResultHandler();
	static Gson gson = new Gson();
	/**
	 * Set by ZhifubaoPayHelper; every dialog, task and intent in this flow uses it, so it must be
	 * set before any of them runs.
	 */
	static Activity mactivity;
	/**
	 * True by default; after a cancelled payment, CancelClickListener finishes the activity only
	 * while this is true.
	 */
	public static boolean isQRpay = true;
	/**
	 * The order JSON as passed to ZhifubaoPayHelper, before the 3023 rewrite; PayResultHandler
	 * takes PaySeq from it.
	 */
	static String data = null;
	/**
	 * The same object ZhifubaoPayHelper receives; its rusultdata first holds the 3023 request,
	 * then PayResultHandler overwrites it with the notice body.
	 */
	static HttpRequestResultUtil httpresult = new HttpRequestResultUtil();
	/**
	 * Signed order string from the 3023 reply with its backslashes removed, read by PayRunnable.
	 */
	static String payInfo = null;
	/**
	 * Set by PayResultHandler to true only when resultStatus is 9000; ZhifubaoPayNotice reads it
	 * to decide what follows.
	 */
	static boolean Payfinalresult = false;
	/**
	 * One reference shared by the error and cancel alerts; each new alert replaces it, and the
	 * listeners dismiss whichever alert is current.
	 */
	static SingleButtonDialog alertDialog = null;
	/**
	 * Message codes matching the literal cases 1 and 2 in PayResultHandler; PayRunnable sends 1.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	static Handler mHandler = new PayResultHandler();
	/**
	 * Replaced in each task's onPreExecute and dismissed through progressDialog by the handlers
	 * and listeners, always behind a null check.
	 */
	static LoadingDialog dialog;
	static Thread payThread;

	static Handler handler = new NavigationHandler();

	/**
	 * Set by getQianyueChaxue to the query request; NavigationHandler and
	 * OpenBusinessClickListener serialise it into intents.
	 */
	static JsonData jsondata;

	static class mHttpPosttask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		private mHttpPosttask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new LoadingDialog(mactivity);
			dialog.setMessage("支付宝支付连接中...     ");

		}

		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
			HttpRequestResultUtil httprequestresult = null;
			try {
				// Any exception is printed and leaves the result null, which onPostExecute reports
				// as an unknown server error.
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil httpresult) {
			// This path opens the alert without closing the loading dialog; ErrorOkClickListener
			// closes both.
			if(httpresult==null){
				alertDialog = new SingleButtonDialog(mactivity);
				alertDialog.setTitle("服务器未知异常");
				alertDialog.setPositiveButton("确定", new ErrorOkClickListener(this));
			}
			else{
			
			// A failed status and an empty body both close the loading dialog and show the same
			// "连接错误" alert.
			if (!httpresult.checkstatus) {
				if (dialog != null) {
					dialog.progressDialog.dismiss();
				}
				alertDialog = new SingleButtonDialog(mactivity);
				alertDialog.setTitle("连接错误");
				alertDialog.setPositiveButton("确定", new ErrorDismissClickListener(this));
			}

			else if (httpresult == null || httpresult.rusultdata == null || httpresult.rusultdata.length() == 0) {
				if (dialog != null) {
					dialog.progressDialog.dismiss();
				}
				alertDialog = new SingleButtonDialog(mactivity);
				alertDialog.setTitle("连接错误");
				alertDialog.setPositiveButton("确定", new ErrorDismissClickListener(this));
			} else if (httpresult.checkstatus && httpresult.rusultdata != null) {
				if (dialog != null) {
					dialog.progressDialog.dismiss();
				}
				// A reply containing BusiData is expected to carry the signed order; one without
				// it is shown as an error using PubInfo.ReturnMsg.
				if (httpresult.rusultdata.contains("BusiData")) {

					String httpPayInfo = JSON.parseObject(httpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature");

					// strip escaping backslashes from the signed order string
					if (httpPayInfo != null && httpPayInfo.contains("\\")) {
						// The regex matches one literal backslash and every match is removed, so
						// partner=\"x\"&sign=\"y\" becomes partner="x"&sign="y".
						payInfo = httpPayInfo.replaceAll("\\\\", "");
					} else {
						payInfo = httpPayInfo;
					}

					Runnable payRunnable = new PayRunnable(this);
					// PayTask runs on its own thread, and PayRunnable reports back through
					// mHandler instead of touching the views from that thread.
					payThread = new Thread(payRunnable);
					payThread.start();

				} else {
					Log.e("支付宝付款接口", "String参数有误");
					if (dialog != null) {
						dialog.progressDialog.dismiss();
					}
					String msg = JSON.parseObject(httpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg");
					alertDialog = new SingleButtonDialog(mactivity);
					alertDialog.setTitle(msg);
					alertDialog.setPositiveButton("确定", new DismissClickListener(this));

				}

			}
			}
		}
	}

	public static void ZhifubaoPayHelper(Activity m_Activity, HttpRequestResultUtil Orderdata) {
		mactivity = m_Activity;

		// Saved before the rewrite below, because PayResultHandler later needs PaySeq from the
		// original order.
		data = Orderdata.rusultdata;

		Orderdata.checkstatus = false;
		httpresult = Orderdata;

		// Editing advPay changes only the parsed tree, so the string is rebuilt from it and stored
		// back in Orderdata.
		JSONObject advPay = JSON.parseObject(Orderdata.rusultdata).getJSONObject("AdvPay");
		JSONObject Info = advPay.getJSONObject("PubInfo");
		Info.put("BusiCode", "3023");

		JSONObject BusiData = advPay.getJSONObject("BusiData");
		BusiData.put("BankCode", "AP");
		// advPay is the inner AdvPay object, so it is wrapped again under "AdvPay".
		String postParam = "{\"AdvPay\":" + advPay.toJSONString() + "}";

		// Orderdata and httpresult are the same object, so httpresult.rusultdata now also holds
		// this 3023 request.
		Orderdata.rusultdata = postParam;
		mHttpPosttask task = new mHttpPosttask();
		task.execute(Orderdata);
	}

	static class ZhifubaoPayNotice extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new LoadingDialog(mactivity);
			dialog.setMessage("请稍后,连接中...       ");

		}

		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
			HttpRequestResultUtil httprequestresult = null;
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);
			} catch (Exception e) {
			}
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil httpresult) {

			// Only Payfinalresult decides the branch; the notice reply passed in is not read.
			if (dialog != null) {
				dialog.progressDialog.dismiss();
			}
			if (Payfinalresult) {

				// Nothing is started or shown once the activity is finishing.
				if (!mactivity.isFinishing()) {
					com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil requestResut = new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();

					// The query body comes from contractInfo via getQianyueChaxue, not from the
					// payment reply.
					requestResut.rusultdata = getQianyueChaxue();

					// resulthandler receives the query reply and shows the success dialog.
					ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask task = new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(mactivity, resulthandler);
					task.execute(requestResut);

				}

			} else {
				// 在这里是取消支付
				if (!mactivity.isFinishing()) {
					alertDialog = new SingleButtonDialog(mactivity);
					alertDialog.setTitle("用户取消支付");
					alertDialog.setPositiveButton("确定", new CancelClickListener(this));
				}

			}
		}

	}

	// builds the contract query (BusiCode 3041) request body
	public static String getQianyueChaxue() {
		BusinessInfo busidata = new BusinessInfo();
		// contractInfo must parse to a JsonData with AdvPay, PubInfo and BusiData, otherwise the
		// calls below throw a NullPointerException.
		jsondata = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo, JsonData.class);
		PublicInfo info = jsondata.getAdvPay().getPubInfo();
		// These fixed values replace the matching PubInfo fields read from contractInfo, and the
		// return code, return message, session key and verify code are emptied.
		info.setBusiCode("3041");
		info.setCountyId("5714");
		info.setOperId("1322");
		info.setOrgId("M0");
		info.setOriginId("M0");
		info.setRegionId("571");
		info.setReturnCode("");
		info.setReturnMsg("");
		info.setSessionKeyId("");
		info.setVerifyCode("");
		info.setVersion("1.2");
		// The parsed BusiData replaces the empty BusinessInfo created above, so every other
		// contract field is kept, with AccountType and PayItemType overridden.
		busidata = jsondata.getAdvPay().getBusiData();
		busidata.setAccountType("1");
		busidata.setPayItemType("15");
		AdvPayInfo pay = new AdvPayInfo();
		pay.setBusiData(busidata);
		pay.setPubInfo(info);
		// The static jsondata ends up as the request being returned, which later navigation
		// intents serialise.
		jsondata = new JsonData();
		jsondata.setAdvPay(pay);
		return gson.toJson(jsondata);
	}
}
