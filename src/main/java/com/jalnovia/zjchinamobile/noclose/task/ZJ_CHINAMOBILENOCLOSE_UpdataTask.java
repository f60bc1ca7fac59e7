/*
 * Sends the string passed to execute through PhoneAppPayUtil.HttpPostHelper off the UI thread and
 * shows one of three dialogs from the reply. onPreExecute shows the progress dialog,
 * doInBackground places params[0] into the shared httprequestresult field and lets the helper
 * replace it with the reply, and onPostExecute dismisses the progress and branches on a null
 * rusultdata, then on PubInfo.ReturnCode. Every dialog button dismisses its dialog and finishes
 * the activity.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILENOCLOSE_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/**
 * 修改自动充值金额的Task
 * 将请求数据送至后台，处理后根据相应的返回代码进行ui更改操作
 */
public class ZJ_CHINAMOBILENOCLOSE_UpdataTask extends
		AsyncTask<String, Void, HttpRequestResultUtil> {

	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;
	ZJ_CHINAMOBILENOCLOSE_AlertDialogOne ad;
	Activity activity;

	public ZJ_CHINAMOBILENOCLOSE_UpdataTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpRequestResultUtil doInBackground(String... params) {
		// The request text travels in rusultdata of the same object that HttpPostHelper replaces
		// with its reply.
		httprequestresult.rusultdata=params[0];
		try {

			httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult, activity);
		} catch (Exception e) {
			try {
				throw e;
			} catch (Exception e1) {

				e1.printStackTrace();
				// If the helper throws, the field still holds the request text; nulling it makes
				// onPostExecute show the server error dialog rather than parse the request as a
				// reply.
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}

		}
		return httprequestresult;

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(HttpRequestResultUtil result) {

		if (dialog != null) {
			dialog.dismiss();
		}
		if(result.rusultdata==null){
			adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(activity);
			adone.setTitle("服务器未知异常");
			adone.setPositiveButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					adone.dismiss();
					activity.finish();
				}
			});
			
			
		}else{
		// Only ReturnCode decides success here, with no checkstatus test; any code containing
		// "0000", such as "0000" itself, selects the success dialog, and anything else selects the
		// failure dialog.
		if (com.alibaba.fastjson.JSON.parseObject(result.rusultdata)
				.getJSONObject("AdvPay").getJSONObject("PubInfo")
				.getString("ReturnCode").contains("0000")) {

			ad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogOne(
					activity,
					MResource.getIdByName(activity, "drawable",
							"zjchinamobilenoclose_alert_success"), "您已经成功修改自动充值的金额！");
			ad.setPositiveButton("返回", new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					ad.dismiss();
					activity.finish();

				}
			});

		} else {
			ad = new ZJ_CHINAMOBILENOCLOSE_AlertDialogOne(
					activity,
					MResource.getIdByName(activity, "drawable",
							"zjchinamobilenoclose_alert_error"), "修改自动充值金额失败，请您重新尝试！");
			ad.setPositiveButton("关闭窗口", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					activity.finish();
				}
			});

		}}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(activity);
		dialog.setTitle("修改签约关系连接中...");
		super.onPreExecute();

	}
}
