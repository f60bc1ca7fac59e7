/*
 * Turns a checked payment response into a WeChat Pay order and launches the WeChat app.
 * WeixinPayHelper rewrites the JSON to request code 3023 with bank code WX, then starts
 * mWeixinTask. The task shows a loading dialog, posts the request off the UI thread through
 * PhoneAppPayUtil, and on the UI thread either builds a PayReq from the response's AppSignature
 * and sends it, or shows an error dialog. Activity, request data and the latest successful result
 * live in static fields shared with the task.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayUtil {
		/**
		 * Replaced by the latest successful response; WeixinPayHelper itself returns null, so
		 * callers read the result here.
		 */
		public static HttpRequestResultUtil httpRequestResultUtil= new HttpRequestResultUtil();
		/**
		 * Read by the task on both threads, so it must be set before execute is called.
		 */
		public static Activity mactivity;
		public static String data;
		/**
		 * 将请求改为微信支付（BusiCode 3023，BankCode WX）并异步发送
		 * @param activity
		 * @param checkresulData
		 * @return 始终为null
		 */
		public static HttpRequestResultUtil WeixinPayHelper(Activity activity, HttpRequestResultUtil checkresulData){
			mactivity=activity;
			data=checkresulData.rusultdata;
			// Assumes the response contains AdvPay with PubInfo and BusiData; a missing object
			// makes the getJSONObject chain throw on the caller's thread.
			JSONObject json = JSON.parseObject(checkresulData.rusultdata);
			JSONObject jSONObject_Adv = json.getJSONObject("AdvPay");
			JSONObject jSONObject_PubInfo = jSONObject_Adv.getJSONObject("PubInfo");
			jSONObject_PubInfo.put("BusiCode", "3023");
			JSONObject jSONObject_BusiData = jSONObject_Adv.getJSONObject("BusiData");
			jSONObject_BusiData.put("BankCode", "WX");
			// Only the AdvPay object is kept; any other top-level keys in the original response
			// are dropped.
			checkresulData.rusultdata="{\"AdvPay\":"+jSONObject_Adv.toJSONString()+"}";
			new mWeixinTask().execute(checkresulData);
			return null;
		}
		static class mWeixinTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil>{
			LoadingDialog dialog=null;
			SingleButtonDialog alertDialog=null;

			private mWeixinTask() {}

			@Override
			protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
				HttpRequestResultUtil data=null;
					try {
						data= PhoneAppPayUtil.HttpPostHelper(params[0],mactivity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				return data;
			}
			
			@Override
			protected void onPostExecute(HttpRequestResultUtil result) {
					// Null means the request failed; the button closes both this dialog and the
					// loading dialog.
					if (result == null) {
						alertDialog = new SingleButtonDialog(mactivity);
						alertDialog.setTitle("服务器异常");
						alertDialog.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dialog.dismiss();
								if (dialog != null) {
									dialog.progressDialog.dismiss();
								}
							}
						});
					} else {
						// Success needs the check flag, a non-empty body and a ReturnCode
						// containing "0000".
						if (result.checkstatus && result.rusultdata!=null && result.rusultdata.length()!=0 && result.rusultdata != null
								&& JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
							httpRequestResultUtil = result;
							PayReq request = new PayReq();
							if (result.rusultdata.contains("AppSignature") ) {
								String appSignature = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature");
								Map<String, String> signatur = new HashMap<String, String>();
								appSignature.substring(0, appSignature.length()-1);
								// AppSignature is read as comma-separated key:value pairs split at
								// the first colon, so "appid:a,partnerid:b" maps appid to a and
								// partnerid to b.
								String[] pairs = appSignature.split(",");
								for (int i = 0; i < pairs.length; i++) {
									signatur.put(pairs[i].substring(0, pairs[i].indexOf(":")), pairs[i].substring(pairs[i].indexOf(":") + 1));
								}
								request.appId=signatur.get("appid");
								request.partnerId=signatur.get("partnerid");
								request.prepayId=signatur.get("prepayid");
								request.nonceStr=signatur.get("noncestr");
								request.timeStamp=signatur.get("timestamp");
								request.packageValue=signatur.get("package");
								request.sign=signatur.get("sign");
								IWXAPI wxpayapi= WXAPIFactory.createWXAPI(mactivity,null);
								// The app id must be registered with the WXAPI before sendReq is
								// accepted.
								wxpayapi.registerApp(request.appId);
								if (wxpayapi.sendReq(request)) {
									// 不记录prepayId、nonceStr和sign等支付凭据
									String requs = "appid:"+request.appId+"partnerid:"+request.partnerId;
									Log.d(0.0+"","微信支付调用成功:"+requs);
								}
								if (dialog != null) {
									dialog.progressDialog.dismiss();
								}
								// Returning here skips the error dialog, whether or not sendReq
								// succeeded.
								return;
							}
							// A success code without AppSignature cannot build a PayReq, so it is
							// reported as a server error.
							if (dialog != null) {
								dialog.progressDialog.dismiss();
							}
							alertDialog = new SingleButtonDialog(mactivity);
							alertDialog.setTitle("服务器异常");
							alertDialog.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dialog.dismiss();
								}
							});
						} else {
							if (dialog != null) {
								dialog.progressDialog.dismiss();
							}
							// The server's ReturnMsg is shown when a body exists; otherwise the
							// default text stays.
							String ReturnMsg = "服务器异常";
							if (result.rusultdata != null && result.rusultdata.length() != 0) {
								ReturnMsg = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg");
							}
							alertDialog = new SingleButtonDialog(mactivity);
							alertDialog.setTitle(ReturnMsg);
							alertDialog.setPositiveButton("确定",new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dialog.dismiss();
								}
							});
						}
					}
			}

			/**
			 * Runs on the UI thread before doInBackground, so the loading dialog exists before any
			 * result arrives.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new LoadingDialog(mactivity);
				dialog.setMessage("微信支付连接中...     ");
			}
			
		}
}
