package cn.zj.pay.chinamobile.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

/**
 * 功能描述：加载和包H5页面
 * 
 */
public class ZJ_CHINAMOBILE_PAY_HebaoActivity extends Activity {

	private WebView webView;
	private ImageButton backButton;
	/**
	 * Carries the request JSON and both keys into the task; sendRequest replaces it with the
	 * server's reply.
	 */
	private HttpRequestResultUtil httpResult = new HttpRequestResultUtil();
	SingleButtonDialog messageDialog = null;

	OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			returnToMain();
		}
	};

	public final void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(ZJ_CHINAMOBILE_PAY_HebaoActivity.this,ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
  		startActivity(intent);
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);		
		// The custom title must be requested before setContentView, and its layout set with
		// setFeatureInt afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(webView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleCenterView"))).setText("浙江移动统一支付");
		backButton = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id","zjchinamobilepay_titleLeftButton"));
		backButton.setOnClickListener(backListener);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Page scripts can reach this object under the name "Func". JsBridge only stores a Context
		// and declares no methods.
		webView.addJavascriptInterface(new JsBridge(this), "Func");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				if (url.startsWith("ms://")) {
					ZJ_CHINAMOBILE_PAY_HebaoActivity.this.returnToMain();
					ZJ_CHINAMOBILE_PAY_HebaoActivity.this.finish();
				} else if (url.startsWith("close://")) {
					ZJ_CHINAMOBILE_PAY_HebaoActivity.this.returnToMain();
					ZJ_CHINAMOBILE_PAY_HebaoActivity.this.finish();
				} else {
					view.loadUrl(url);
				}

				return false;

			}
		});
		webView.setFocusableInTouchMode(true);
		Intent intent = getIntent();
		// The request JSON and both keys come from the launching intent; the task reads them from
		// params[0].
		httpResult.rusultdata = intent.getStringExtra("tongyi");
		httpResult.keyprivate = intent.getStringExtra("privatekey");
		httpResult.keypublic = intent.getStringExtra("publickey");
		HebaoRequestTask task = new HebaoRequestTask();
		task.execute(httpResult);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	final class JsBridge {

		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}
	}

	final class HebaoRequestTask extends
			AsyncTask<HttpRequestResultUtil, Integer, Object> {
		final ZJ_CHINAMOBILE_PAY_HebaoActivity activity = ZJ_CHINAMOBILE_PAY_HebaoActivity.this;

		private LoadingDialog progressDialog;

		private HttpRequestResultUtil sendRequest(
				HttpRequestResultUtil... params) {
			// Changes params[0] in place: AdvPay is parsed from rusultdata, BusiCode and BankCode
			// are set, and the result is wrapped again as {"AdvPay":...} before posting. On an
			// exception, rusultdata on the current httpResult is set to null, which onPostExecute
			// reports as a server failure.
			JSONObject advJson = JSON.parseObject(params[0].rusultdata)
					.getJSONObject("AdvPay");
			advJson.getJSONObject("PubInfo").put("BusiCode", "3023");
			advJson.getJSONObject("BusiData").put("BankCode", "MO");
			String requestJson = "{\"AdvPay\":" + advJson.toJSONString()
					+ "}";
			params[0].rusultdata = requestJson;
			try {
				httpResult = PhoneAppPayUtil.HttpPostHelper(params[0],
						ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			} catch (Exception ex) {               
				httpResult.rusultdata = null;
			}
			return httpResult;
		}

		@Override
		protected final Object doInBackground(HttpRequestResultUtil... params) {
			return sendRequest(params);
		}

		@Override
		protected final void onPostExecute(Object result) {
			HttpRequestResultUtil mresult = (HttpRequestResultUtil) result;
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}

			if (mresult.rusultdata == null) {
				
				messageDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
				messageDialog.setTitle("服务器未知异常");
				messageDialog.setPositiveButton("确定", 
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								messageDialog.dialog.dismiss();
								returnToMain();

							}
						});
			} else {

				// When checkstatus is false, ReturnCode is not checked and PubInfo.ReturnMsg is
				// shown directly.
				if (mresult.checkstatus) {
					
					if (JSON.parseObject(mresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							 .getString("ReturnCode").contains("0000")) {
						webView.loadUrl(JSON.parseObject(mresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getString("AppSignature").replaceFirst("^http://","https://"));
						
					}else{
						messageDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
						messageDialog.setTitle(JSON.parseObject(mresult.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo")
								.getString("ReturnMsg"));
						messageDialog.setPositiveButton("确定",
								new View.OnClickListener() {
									public void onClick(View v) {
										messageDialog.dialog.dismiss();
										returnToMain();
									}
								});
					}

				} else {
					messageDialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
					messageDialog.setTitle(JSON.parseObject(mresult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					messageDialog.setPositiveButton("确定",
							new View.OnClickListener() {
								public void onClick(View v) {
									messageDialog.dialog.dismiss();
									returnToMain();
								}
							});
				}

			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading message shows while the
			// request is in flight.
			progressDialog = new LoadingDialog(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			progressDialog.setMessage("和包支付,正在连接...        ");
		}

	}
}
