/*
 * Posts a request supplied by the caller through PhoneAppPayUtil.HttpPostHelper off the UI thread,
 * then reads the JSON reply under AdvPay and either shows a dialog or signals the handler.
 * onPreExecute builds the progress dialog, doInBackground replaces the shared httprequestresult
 * field with the helper's result, and onPostExecute dismisses the progress and branches on
 * rusultdata, checkstatus, PubInfo.ReturnCode and BusiData.Status. Every dialog button closes its
 * dialog and finishes the activity; only a successful reply with a type other than 3 goes to the
 * handler instead.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/**
 * 取消签约的网络请求及回显效果的Task
 */
public class ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask extends
		AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	Activity context;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;
	/**
	 * The dialogs are fields so that the click listeners created in onPostExecute can dismiss the
	 * same instance they belong to.
	 */
	ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo adad;
	/**
	 * 后台请求的返回结果
	 */
	private HttpRequestResultUtil httprequestresult;

	private Handler handler;
	/**
	 * Only the value 3 is checked: it chooses showing the success dialog here over sending message
	 * 0 to handler.
	 */
	private int type;

	public ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(Activity cxt, int type,
			Handler handler) {
		this.context = cxt;
		// Created up front so the exception path in doInBackground has an object to mark and
		// return when HttpPostHelper throws before a new result is assigned.
		this.httprequestresult = new HttpRequestResultUtil();
		this.type = type;
		this.handler = handler;
	}

	@Override
	protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {

		try {

			httprequestresult = PhoneAppPayUtil.HttpPostHelper(params[0],context);

		} catch (Exception e) {
			Log.d("0.0", String.valueOf(e));
			// A null rusultdata is the signal onPostExecute uses to show the server error dialog
			// instead of parsing JSON.
			httprequestresult.rusultdata = null;
			return httprequestresult;
		}

		return httprequestresult;

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(HttpRequestResultUtil result) {

		if (dialog != null) {
			dialog.dismiss();
		}

		if (result.rusultdata == null) {

			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
			ad.setTitle("服务器异常");
			ad.setPositiveButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
					context.finish();
				}
			});

		} else {
			// ReturnCode is matched with contains, so any code holding "0000" counts as success.
			// The error and success branches both need checkstatus; with checkstatus false the
			// reply falls to the final else, and its BusiData.StatusInfo becomes the title.
			if (result.checkstatus
					&& !com.alibaba.fastjson.JSON
							.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnCode").contains("0000")) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				ad.setTitle(com.alibaba.fastjson.JSON
						.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
				ad.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						context.finish();
					}
				});

			} else if (result.checkstatus
					&& "SUCCESS".equals(com.alibaba.fastjson.JSON
							.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status"))) {
				if (type == 3) {

					adad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(context,MResource.getIdByName(context.getApplication(), "drawable", "zjchinamobilenoclose_alert_success"),"您已经成功取消充值宝功能，请您及时充值以免停机！");
					adad.setPositiveButton("关闭窗口", new OnClickListener() {

						@Override
						public void onClick(View v) {
							adad.dismiss();
							context.finish();

						}
					});
					adad.setNegativeButton("返回", new OnClickListener() {

						@Override
						public void onClick(View v) {
							adad.dismiss();
							context.finish();
						}
					});

				} else {
					// With any other type the caller's handler receives message 0 and no dialog is
					// shown, so the activity is not finished here.
					handler.sendEmptyMessage(0);
				}

			} else {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				ad.setTitle(com.alibaba.fastjson.JSON
						.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("StatusInfo"));
				ad.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						context.finish();
					}
				});

			}
		}

	

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
		dialog.setTitle("正在连接...            ");

	}
}
