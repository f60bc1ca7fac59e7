/*
 * Runs the Alipay contract-signing step: a background POST goes out through PhoneAppPayUtil, and
 * the JSON reply is read in onPostExecute. On success, the app-signature pairs are rebuilt into a
 * gateway query and wrapped, encoded, inside an alipays scheme link. That link is opened with a
 * VIEW intent, or, if starting it throws, with the in-app ZJ_CHINAMOBILE_NOCLOSE_ZhifubaoWeb
 * activity. Failures show a one-button alert that finishes the activity, and after a launch the
 * activity finishes at once.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_ZhifubaoWeb;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask extends AsyncTask<HttpRequestResultUtil,Void,HttpRequestResultUtil>
{

	Activity context;
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	private HttpRequestResultUtil httprequestresult;
	/**
	 * Kept in a field so each listener dismisses the alert it belongs to.
	 */
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;
	
	public ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask(Activity context)
	{
		this.context = context;
		// Gives the exception path in doInBackground an instance to return with rusultdata set to
		// null.
		this.httprequestresult = new HttpRequestResultUtil();
	}
	/**
	 * Posts only the first argument. Any exception becomes a null rusultdata, which onPostExecute
	 * shows as 服务器异常.
	 */
	@Override
	protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... args) {
		try
		{
			httprequestresult = PhoneAppPayUtil.HttpPostHelper(args[0], context);
		}
		catch(Exception e)
		{
			Log.d("0.0", String.valueOf(e));
			httprequestresult.rusultdata = null;
			return httprequestresult;
		}
		return httprequestresult;
	}
	
	@Override
	protected void onPostExecute(HttpRequestResultUtil result) {
		// 在这里调用支付宝app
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
			// When checkstatus is false, the server's ReturnMsg is shown without reading
			// ReturnCode.
			if (result.checkstatus) {
				JSONObject jsonObjectAdvPay = JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay");
				JSONObject jsonObjectPubInfo = jsonObjectAdvPay
						.getJSONObject("PubInfo");
				String RetrunCode = jsonObjectPubInfo.getString("ReturnCode");
				// Substring test, so for example 10000 also passes as success.
				if (RetrunCode.contains("0000")) {
					Gson gson = new Gson();
					JsonData OrderReturn = gson.fromJson(result.rusultdata,
							JsonData.class);
					String appSignature = OrderReturn.getAdvPay().getBusiData()
							.getAppSignature();
					if (appSignature != null && appSignature.length() > 0) {
						// 支付宝调用
						Map<String,String> map=new HashMap<String, String>(); 
						// Splits each pair at its first '=', so x=a=b gives key x and value a=b. A
						// pair without '=' throws from substring.
						String[] appSignatures= appSignature.split("&");
						for (String appstr : appSignatures) {
							map.put(appstr.substring(0, appstr.indexOf("=")),
								appstr.substring(appstr.indexOf("=") + 1));
						}
						String param = "";
						// Encodes values but not keys, keeping pair order. For example, a=1 2&b=x
						// becomes a=1+2&b=x after the trailing '&' is cut. A pair whose encoding
						// fails is left out.
						for (String appstr : appSignatures) {
							String key = appstr.substring(0, appstr.indexOf("="));
							String keyStr = appstr.substring(appstr.indexOf("=") + 1);
							try {
								keyStr =URLEncoder.encode(keyStr,"UTF-8"); 
								param+=key+"="+keyStr+"&";
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						param = param.substring(0, param.length()-1);
						String myparamurl="https://mapi.alipay.com/gateway.do?"+param;
						try {
							// The whole gateway URL is encoded again so it can travel as one url
							// parameter. This double-encodes values, so 1+2 becomes 1%2B2.
							myparamurl =URLEncoder.encode(myparamurl,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String myparam="alipays://platformapi/startapp?appId=20000067&url="+myparamurl;
						// Only used as the web fallback's extra if encoding myparam fails.
						String myurl="alipays://platformapi/startapp?appId=20000067&url=";
						Log.d("0.0", myparam);
						try { 
						    Intent intent=new Intent(); 
						    intent.setAction("android.intent.action.VIEW"); 
						    Uri    uri=Uri.parse(myparam); 
						    intent.setData(uri); 
						    // Throws when no installed app handles the alipays scheme; the catch
						    // then opens the web activity instead.
						    context.startActivity(intent);
						} catch (Exception e) {
							// 无法唤起支付宝客户端时改用网页打开
							try {
								// The web activity receives the encoded scheme link under the
								// extra key scheme, not the plain gateway URL.
								myurl =URLEncoder.encode(myparam,"UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setClass(context, ZJ_CHINAMOBILE_NOCLOSE_ZhifubaoWeb.class);
							intent.putExtra("scheme", myurl);
							context.startActivity(intent);
						}
	
						// Runs on both the app and web paths, right after launching, with no
						// delay.
						context.finish();
						
					} else {
						// An empty signature shows the fixed 服务器异常 title, not ReturnMsg.
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
						ad.setTitle("服务器异常");
						ad.setPositiveButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								ad.dismiss();
								context.finish();
							}
						});
					}
				} else {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
					ad.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					ad.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							context.finish();
						}
					});
				}
			} else {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				ad.setTitle(JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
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
		// Runs on the UI thread before the request, creating the dialog onPostExecute dismisses.
		super.onPreExecute();
		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
		dialog.setTitle("正在连接...            ");
	}
	
}
