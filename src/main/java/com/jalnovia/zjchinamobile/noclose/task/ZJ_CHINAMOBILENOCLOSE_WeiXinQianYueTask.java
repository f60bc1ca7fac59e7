/*
 * Runs the WeChat contract-signing step: a background POST goes out through PhoneAppPayUtil, and
 * the reply's AdvPay.PubInfo and BusiData parts decide the next step. On success, the
 * app-signature query string is rebuilt with URL-encoded values and sent to WeChat as a web-page
 * request. Every failure path shows a one-button alert that dismisses itself and finishes the
 * activity. onPreExecute, doInBackground and onPostExecute follow AsyncTask's order, so the
 * progress dialog exists before the reply is handled.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask extends AsyncTask<HttpRequestResultUtil,Void,HttpRequestResultUtil>{
	
	/**
	 * Used for the network call, both dialogs and finish().
	 */
	Activity context;
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	private HttpRequestResultUtil httprequestresult;
	/**
	 * Held in a field so the anonymous click listener can dismiss the same alert it was attached
	 * to.
	 */
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;
	private  IWXAPI api;
	
	public  ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(Activity context)
	{
		this.context = context;
		// Pre-created so the exception path in doInBackground still has an object whose rusultdata
		// it can null.
		this.httprequestresult = new HttpRequestResultUtil();
	}
	/**
	 * Sends only args[0]. On any exception it returns the constructor's instance with rusultdata
	 * null, which onPostExecute reports as a server error.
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
		// 在这里调用微信
		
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
			// checkstatus false skips the ReturnCode check and shows the server's ReturnMsg
			// directly.
			if (result.checkstatus) {
				JSONObject jsonObjectAdvPay = JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay");
				JSONObject jsonObjectPubInfo = jsonObjectAdvPay
						.getJSONObject("PubInfo");
				String RetrunCode = jsonObjectPubInfo.getString("ReturnCode");
				// This is a substring match, so any code containing 0000 passes; for example,
				// 10000 counts as success.
				if (RetrunCode.contains("0000")) {
					Gson gson = new Gson();
					JsonData OrderReturn = gson.fromJson(result.rusultdata,
							JsonData.class);
					String appSignature = OrderReturn.getAdvPay().getBusiData()
							.getAppSignature();
					if (appSignature != null && appSignature.length() > 0) {
						// 微信调用
						
						// 转map
						Map<String,String> map=new HashMap<String, String>(); 
						// Each pair is split at its first '=', so values may contain '='. For
						// example, sign=a=b maps sign to a=b. A pair with no '=' makes indexOf
						// return -1 and substring throw. A duplicate key keeps its last value in
						// the map.
						String[] appSignatures= appSignature.split("&");
						for (String appstr : appSignatures) {
							map.put(appstr.substring(0, appstr.indexOf("=")),
								appstr.substring(appstr.indexOf("=") + 1));
						}
						String appid = map.get("appid");
						String param = "";
						// Only values are encoded, and pairs keep their order, duplicates
						// included. For example, a=1 2&b=x becomes a=1+2&b=x&. A pair whose
						// encoding fails is dropped.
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
						// Strips the trailing '&' added after the last pair.
						param = param.substring(0, param.length()-1);
						// The appid comes from the parsed signature, so the WeChat API is
						// registered for the id the server chose.
						api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appid);
						// 调用微信
	
						// webview方式唤起微信签约页面
				        OpenWebview.Req open = new OpenWebview.Req();
				        open.url = "https://api.mch.weixin.qq.com/papay/entrustweb?"+param;
				    
				        Log.d("0.0", open.url);
				        api.sendReq(open);
						// Finishes the activity five seconds after the request, on a separate
						// thread so onPostExecute returns at once. An interrupt skips finish().
						new Thread(new Runnable(){  
							  
					        @Override  
					        public void run() {  
					            // 此方法运行在子线程，可以做耗时操作  
					        	try { 
									Thread.sleep(5000); 
									context.finish();
								} catch (InterruptedException e) { 
									e.printStackTrace(); 
								}  
					        }  
					  
					    }).start(); 
					} else {
						// A success code with an empty signature still shows the server's
						// ReturnMsg.
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
						ad.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo")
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
	/**
	 * Runs on the UI thread before doInBackground and creates the dialog that onPostExecute
	 * dismisses.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
		dialog.setTitle("正在连接...            ");
	}
	
}
