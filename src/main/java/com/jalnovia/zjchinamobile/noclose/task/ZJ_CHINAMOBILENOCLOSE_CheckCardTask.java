/*
 * Posts a card-check request in the background and handles the JSON reply on the UI thread.
 * onPreExecute shows a progress dialog, doInBackground sends the first argument through
 * PhoneAppPayUtil.HttpPostHelper, and onPostExecute closes the progress dialog and branches on the
 * reply. A null reply shows an error dialog whose button finishes the activity. When the reply's
 * AdvPay.PubInfo.ReturnCode contains "0000", the raw JSON goes to the handler marked Success or
 * Error depending on BusiData.ContractSeq. Any other code shows ReturnMsg in a dialog.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

public class ZJ_CHINAMOBILENOCLOSE_CheckCardTask extends
		AsyncTask<String, Void, HttpRequestResultUtil> {

	/**
	 * Carries the request body into doInBackground and the reply back out; rusultdata set to null
	 * marks a failed request.
	 */
	private HttpRequestResultUtil httprequestresult;
	Activity activity;
	private Handler handle;
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	/**
	 * Kept in a field so that the click listeners can dismiss the dialog they belong to.
	 */
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone ;

	public ZJ_CHINAMOBILENOCLOSE_CheckCardTask(Activity activity,Handler handle) {
		httprequestresult = new HttpRequestResultUtil();
		this.activity = activity;
		this.handle =handle;

	}

	@Override
	protected HttpRequestResultUtil doInBackground(String... jsonstr) {
		// Only the first string argument is used as the request body, and at least one must be
		// passed.
		httprequestresult.rusultdata = jsonstr[0];
		try {
			httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult,activity);
		} catch (Exception e) {
			// Any exception leaves httprequestresult as the request object. Setting rusultdata to
			// null makes onPostExecute take the error branch.
			try {
				throw e;
			} catch (Exception re) {
				re.printStackTrace();
				httprequestresult.rusultdata = null;
			}

		}
		return httprequestresult;
	}

	@Override
	protected void onPostExecute(HttpRequestResultUtil result) {
		// Closes the progress dialog created in onPreExecute before any result dialog appears.
		if(dialog!=null){
			dialog.dismiss();
		}
		if (result.rusultdata == null) {

			// The OK button of this dialog both dismisses it and finishes the activity.
			adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(activity);
			adone.setTitle("服务器未知异常");
			adone.setPositiveButton("确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adone.dismiss();
							activity.finish();
						}
					});

		} else {

			// The code is read from AdvPay.PubInfo.ReturnCode. The contains check also accepts
			// codes that only embed "0000", for example "AB0000".
			String cardinforMation = JSON.parseObject(result.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("PubInfo")
					.getString("ReturnCode");
			if (cardinforMation.contains("0000")) {
				// 获取签约关系
				String ContractSeq = JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("ContractSeq");
				// 判断签约关系是否存在
				if (ContractSeq!=null&&ContractSeq.length()>0) {
					Message msg = handle.obtainMessage();
					Bundle data = new Bundle();
					data.putString("ResultJson", result.rusultdata);
					data.putString("State", "Success");
					msg.setData(data);
					msg.sendToTarget();

				} else {
					Message msg = handle.obtainMessage();
					Bundle data = new Bundle();
					data.putString("ResultJson", result.rusultdata);
					data.putString("State", "Error");
					msg.setData(data);
					msg.sendToTarget();

				}

			} else {
				// For a failure code, the server's ReturnMsg is shown. Its OK button only
				// dismisses the dialog and leaves the activity open.
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(activity);
				adone.setTitle(JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
				adone.setPositiveButton("确定",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adone.dismiss();
					}
				});

			}

		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the progress dialog is visible while the
		// request is in flight.
		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(activity);
		dialog.setTitle("银行卡信息校验连接中...");
		super.onPreExecute();
	}
}
