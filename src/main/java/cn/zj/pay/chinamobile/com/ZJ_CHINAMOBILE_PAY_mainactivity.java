/*
 * Runs the start of a pay flow. onCreate reads a JSON request from the "test" intent extra, sets
 * its PubInfo Version to 1.2, stores it in the static contractInfo and branches on PubInfo
 * BusiCode. Code 5003 runs PayPlatformListTask, which posts the request and fills the page and a
 * pay-type list from the reply. Code 3028 runs PayLaunchTask, which posts the request and hands
 * the reply to a helper chosen by BusiData BankCode. Every task posts through
 * PhoneAppPayUtil.HttpPostHelper and writes the reply back into the shared payResult field, which
 * later steps read as the server answer.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.jalnovia.zjchinamobile.uitl.ZhiFuBaoUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;
import cn.zj.pay.chinamobile.com.adapter.PayTypeAdapter;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZJ_CHINAMOBILE_PAY_mainactivity extends Activity {
	private final int TYPE_ALIPAY = 2;
	private final int TYPE_BANK = 3;
	private final int TYPE_NONE = 0;
	private final int TYPE_WECHAT = 1;
	Button confirmButton;
	/**
	 * Holds the whole request JSON after the Version rewrite in onCreate and is set before either
	 * task starts. BindCheckTask passes it to the card pages as the qianyue extra.
	 */
	public static String contractInfo;
	Resources resources;
	/**
	 * Request and response holder shared by onCreate and every task. It starts out holding the
	 * outgoing request, and each postRequest replaces it with the reply, so once a task has run,
	 * rusultdata is the server answer and no longer the request.
	 */
	HttpRequestResultUtil payResult = new HttpRequestResultUtil();
	public static String accountCode;
	/**
	 * AdvPay object of the request, parsed before the 5003 branch adds BusiData Version.
	 * PayPlatformListTask reads the account and amounts shown on screen from here, not from the
	 * reply.
	 */
	JSONObject advPay;
	String[] functionDescs;
	String[] recommends;
	ListView listView;
	PayTypeAdapter adapter;
	/**
	 * Taken from the reply's BusiData HandleNeverStop on each successful platform-list reply, and
	 * reset to 0 first when that key is absent.
	 */
	public static int handleNeverStop;
	IWXAPI wxApi;
	JSONObject emptyJson = new JSONObject();
	private final int NO_VALUE = -1;
	private ImageButton titleLeftButton;
	private View loadingOverlay = null;
	int[] iconIds = null;
	/**
	 * Raw reply JSON of the last successful launch or platform-list request. BindCheckTask
	 * forwards it to the card pages as the tongyi extra.
	 */
	String agreement;
	SingleButtonDialog dialog = null;

	/**
	 * Handed to PayTypeAdapter when the pay-type list is built.
	 */
	Handler handler = new ButtonTextHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever result a started activity returns is passed on to this activity's caller with
		// result code 20 and the same data, and this activity then closes.
		setResult(20, data);
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mainIntent = getIntent();
		// If the extra is missing or empty, control goes to the final else branch, which only
		// builds an error dialog. In that case no layout is set and wxApi stays null.
		if (mainIntent.getStringExtra("test") != null
				&& mainIntent.getStringExtra("test").length() != 0) {
			payResult.rusultdata = mainIntent.getStringExtra("test");
			JSONObject advPayJson = JSON.parseObject(payResult.rusultdata)
					.getJSONObject("AdvPay");
			JSONObject pubInfo = JSON.parseObject(payResult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("PubInfo");
			pubInfo.put("Version", "1.2");
			advPayJson.put("PubInfo", pubInfo);
			// Only the AdvPay object is rewrapped, so any other top-level keys in the extra are
			// dropped from the request from here on.
			payResult.rusultdata = "{\"AdvPay\":" + advPayJson.toJSONString() + "}";
			contractInfo = payResult.rusultdata;
			accountCode = JSON.parseObject(payResult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("AccountCode");
			advPay = JSON.parseObject(payResult.rusultdata).getJSONObject(
					"AdvPay");
			String terminal_type = advPay.getJSONObject("PubInfo").getString(
					"BusiCode");
			String RequestUrl = advPay.getJSONObject("PubInfo").getString(
					"RequestUrl");

			// A non-empty RequestUrl overwrites the static PhoneAppPayUtil.POST_URL for every
			// later post in the process. Otherwise the current value is kept.
			if (!TextUtils.isEmpty(RequestUrl)) {
				PhoneAppPayUtil.POST_URL = RequestUrl;
			}

			// requestWindowFeature must be called before setContentView, or the platform throws.
			// The custom title layout can only be applied after the content view is set.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(MResource.getIdByName(getApplication(), "layout",
					"zjchinamobilepay_main"));
			getWindow()
					.setFeatureInt(
							Window.FEATURE_CUSTOM_TITLE,
							MResource.getIdByName(getApplication(), "layout",
									"zjchinamobilepay_theme"));

			((TextView) findViewById(MResource.getIdByName(getApplication(),
					"id", "zjchinamobilepay_titleCenterView")))
					.setText("浙江移动统一支付");
			titleLeftButton = ((ImageButton) findViewById(MResource
					.getIdByName(getApplication(), "id",
							"zjchinamobilepay_titleLeftButton")));
			titleLeftButton
					.setOnClickListener(new MainFinishClickListener(this));

			RelativeLayout rl_chongzhihaoma = (RelativeLayout) findViewById(MResource
					.getIdByName(getApplication(), "id",
							"zjchinamobilepay_appnew_relativelayout01"));

			// BusiCode picks the flow. 5003 shows the charge-number row and loads the platform
			// list. 3028 hides that row and launches payment directly. Any other code sets up the
			// page but starts no task.
			if ("5003".equals(terminal_type)) {
				rl_chongzhihaoma.setVisibility(android.view.View.VISIBLE);
				ZhiFuBaoUtil.isQRpay = false;
				try {
					JSONObject platformRequest = JSON.parseObject(payResult.rusultdata)
							.getJSONObject("AdvPay");
					JSONObject requestPubInfo = platformRequest.getJSONObject("PubInfo");
					JSONObject requestBusiData = platformRequest.getJSONObject("BusiData");

					// Only the platform-list request gets this BusiData Version, for example
					// "Android 9-1.0" on release 9. contractInfo and advPay keep the request
					// without it.
					requestBusiData.put("Version", "Android " + android.os.Build.VERSION.RELEASE + "-" + "1.0");

					platformRequest.put("PubInfo", requestPubInfo);
					platformRequest.put("BusiData", requestBusiData);
					payResult.rusultdata = "{\"AdvPay\":" + platformRequest.toJSONString()
							+ "}";

					PayPlatformListTask payPlatformList = new PayPlatformListTask();
					payPlatformList.execute(payResult);
				} catch (Exception e) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_mainactivity.this);
					dialog.setTitle("网络连接错误");
					dialog.setPositiveButton("确定", new MainDismissFinishListenerB(
							ZJ_CHINAMOBILE_PAY_mainactivity.this));
				}
			} else if ("3028".equals(terminal_type)) {
				/**
				 * 扫码支付
				 */
				rl_chongzhihaoma.setVisibility(android.view.View.GONE);
				// Static flag read by ZhiFuBaoUtil; each of the two branches sets it, so a value
				// from an earlier run does not carry over.
				ZhiFuBaoUtil.isQRpay = true;
				try {

					PayLaunchTask payLauchTask = new PayLaunchTask();
					payLauchTask.execute(payResult);
				} catch (Exception e) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_mainactivity.this);
					dialog.setTitle("网络连接错误");
					dialog.setPositiveButton("确定", new MainDialogDismissFinishListener(
							ZJ_CHINAMOBILE_PAY_mainactivity.this));
				}
			}

			// This is assigned after a task has been started, which still works: onPostExecute
			// runs on the main thread and cannot run before onCreate returns. The same holds for
			// wxApi.
			loadingOverlay = new View(this);
			loadingOverlay.clearAnimation();
			loadingOverlay.setVisibility(View.GONE);

			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		} else {
			dialog = new SingleButtonDialog(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			dialog.setTitle("传入参数有误");
			dialog.setPositiveButton("确定",
					new MainDismissFinishListener(
							ZJ_CHINAMOBILE_PAY_mainactivity.this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts a request string and routes on the reply. If the reply text mentions BindInfo, it
	 * opens the bound-card page; otherwise it opens the add-card page.
	 */
	final class BindCheckTask extends
			AsyncTask<String, Integer, HttpRequestResultUtil> {

		final ZJ_CHINAMOBILE_PAY_mainactivity activity = ZJ_CHINAMOBILE_PAY_mainactivity.this;

		private LoadingDialog progressDialog;

		protected final HttpRequestResultUtil doInBackground(
				String... params) {
			return postRequest(params);
		}

		protected final void onPostExecute(HttpRequestResultUtil payResult) {
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}

			// A null rusultdata is how postRequest reports that the post threw.
			if (payResult.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle("服务器未知异常");
				dialog.setPositiveButton("确定", new PayQueryDismissListener(this));
			} else if (payResult.checkstatus) {
				ZJ_CHINAMOBILE_PAY_mainactivity activity = ZJ_CHINAMOBILE_PAY_mainactivity.this;
				// Resets the static selection and card state of the card pages before opening one
				// of them, so values from an earlier visit do not reach the new page.
				BoundCardListAdapter.hasAgreement = false;
				BoundCardListAdapter.isCardChecked = false;
				ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo = null;
				// activity.payResult is the same object as the parameter, because postRequest
				// stored the reply in the field. This is a substring test on the raw JSON, so
				// BindInfo anywhere in the text counts.
				if (activity.payResult.rusultdata.contains("BindInfo")) {
					Intent payNew = new Intent(activity, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
					payNew.putExtra("qianyue", contractInfo);
					payNew.putExtra("tongyi", activity.agreement);
					payNew.putExtra("cardinfo", activity.payResult.rusultdata);
					activity.startActivityForResult(payNew, 101);
					activity.finish();
				} else {
					Toast.makeText(activity, "无绑定的银行卡,请添加",
							Toast.LENGTH_LONG).show();
					Intent addbankcard = new Intent(activity,
							ZJ_CHINAMOBILE_PAY_AddBankCard.class);
					addbankcard.putExtra("qianyue", contractInfo);
					addbankcard.putExtra("tongyi", activity.agreement);
					activity.startActivity(addbankcard);
					activity.finish();
				}
			} else {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle("错误");
				dialog.setPositiveButton("确定", new PayQueryDismissFinishListener(this));
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			progressDialog.setMessage("银联支付连接中...      ");
		}

		private HttpRequestResultUtil postRequest(String... params) {
			// Only params[0] is used. It goes into the shared holder as the request text, and the
			// holder is then replaced by the reply. On any exception its data is nulled, which
			// onPostExecute treats as a server error.
			payResult.rusultdata = params[0];
			try {
				payResult = PhoneAppPayUtil
						.HttpPostHelper(payResult,
								ZJ_CHINAMOBILE_PAY_mainactivity.this);
				return payResult;
			} catch (Exception e) {
				e.printStackTrace();
				payResult.rusultdata = null;
			}
			return payResult;
		}
	}

	/**
	 * Posts the 3028 request and, on a success code, starts the third-party pay flow named by the
	 * reply's BankCode.
	 */
	final class PayLaunchTask extends
			AsyncTask<HttpRequestResultUtil, Integer, HttpRequestResultUtil> {

		final ZJ_CHINAMOBILE_PAY_mainactivity activity = ZJ_CHINAMOBILE_PAY_mainactivity.this;

		private LoadingDialog progressDialog;

		protected final HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			return postRequest(params);
		}

		protected final void onPostExecute(HttpRequestResultUtil payResult) {
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}
			if (payResult.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle("服务器异常");
				dialog.setPositiveButton("确定", new PayDialogDismissFinishListener(this));
			} else if (payResult.checkstatus) {
				JSONObject agreementJson = JSON.parseObject(
						payResult.rusultdata).getJSONObject("AdvPay");
				JSONObject agreeMentPubInfo = agreementJson
						.getJSONObject("PubInfo");
				String sReturnCode = agreeMentPubInfo.getString("ReturnCode");

				// ReturnCode is checked with contains, so any code with 0000 inside it counts as
				// success. A missing ReturnCode throws a NullPointerException at this line.
				if (!sReturnCode.contains("0000")) {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_mainactivity.this);
					dialog.setTitle(JSON.parseObject(payResult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					dialog.setPositiveButton("确定", new RechargeCancelListener(this));
				} else {
					// The reply is kept as agreement before the helper runs. The helper receives
					// the shared holder, which at this point contains the reply.
					ZJ_CHINAMOBILE_PAY_mainactivity.this.agreement = ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult.rusultdata;
					String bankCode = JSON.parseObject(ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("BankCode");
					// BankCode AP goes to ZhiFuBaoUtil. WX goes to WeixinPayUtil only when the
					// WeChat app is installed, otherwise a centred toast is shown. Any other code
					// does nothing and leaves the page open.
					if (bankCode.equals("AP")) {
						ZhiFuBaoUtil.ZhifubaoPayHelper(
								ZJ_CHINAMOBILE_PAY_mainactivity.this,
								ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult);
					} else if (bankCode.equals("WX")) {
						if (wxApi.isWXAppInstalled()) {
							WeixinPayUtil.WeixinPayHelper(
									ZJ_CHINAMOBILE_PAY_mainactivity.this,
									ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult);

						} else {

							Toast toast = Toast.makeText(
									ZJ_CHINAMOBILE_PAY_mainactivity.this,
									"请安装微信客户端", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();

						}
					}

				}
			} else {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle(JSON.parseObject(payResult.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
				dialog.setPositiveButton("确定", new RechargeCloseListener(this));
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			progressDialog.setMessage("正在连接...             ");
		}

		private HttpRequestResultUtil postRequest(
				HttpRequestResultUtil... params) {
			try {
				// params[0] is the holder that onCreate passed in, which is also the payResult
				// field. The reply returned here replaces the field.
				payResult = PhoneAppPayUtil
						.HttpPostHelper(params[0],
								ZJ_CHINAMOBILE_PAY_mainactivity.this);
				return payResult;
			} catch (Exception e) {
				// When the post throws, the field still points to the request holder, and nulling
				// its data sends onPostExecute to the server-error dialog.
				payResult.rusultdata = null;
			}
			return payResult;
		}
	}

	/**
	 * Posts the 5003 request. On success it fills the summary rows and builds one list row per
	 * code in the reply's PayPlatformList.
	 */
	final class PayPlatformListTask extends
			AsyncTask<HttpRequestResultUtil, Integer, HttpRequestResultUtil> {

		final ZJ_CHINAMOBILE_PAY_mainactivity activity = ZJ_CHINAMOBILE_PAY_mainactivity.this;

		private LoadingDialog progressDialog;

		protected final HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			return postRequest(params);
		}

		protected final void onPostExecute(HttpRequestResultUtil payResult) {
			if (progressDialog != null) {
				progressDialog.progressDialog.dismiss();
			}
			if (payResult.rusultdata == null) {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle("服务器异常");
				dialog.setPositiveButton("确定", new PayCancelFinishListener(this));
			} else if (payResult.checkstatus) {
				JSONObject agreementJson = JSON.parseObject(
						payResult.rusultdata).getJSONObject("AdvPay");
				JSONObject agreeMentPubInfo = agreementJson
						.getJSONObject("PubInfo");
				String ReturnCode = agreeMentPubInfo.getString("ReturnCode");
				// On success the reply becomes agreement, and the screen is filled from two
				// sources: the amounts and account come from advPay (the request), while the
				// visibility flags and the platform list come from the reply.
				if (ReturnCode.contains("0000")) {
					ZJ_CHINAMOBILE_PAY_mainactivity.this.agreement = ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult.rusultdata;
					loadingOverlay.setVisibility(android.view.View.VISIBLE);

					listView = (ListView) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_listview"));
					confirmButton = (Button) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_button"));
					// 充值号码

					TextView phonenumber = ((TextView) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_chongzhihaoma_textview")));
					String chargetype = advPay.getJSONObject("BusiData")
							.getString("ChargeType");

					// ChargeType "1" shows AgentAccount in the number row. Any other value,
					// including a missing one, shows AccountCode.
					if ("1".equals(chargetype)) { // 账号充值
						phonenumber.setText(advPay.getJSONObject("BusiData")
								.getString("AgentAccount")); // 经销商账号
					} else {
						phonenumber.setText(advPay.getJSONObject("BusiData")
								.getString("AccountCode")); // 充值号码
					}

					((TextView) findViewById(MResource.getIdByName(
							getApplication(), "id",
							"zjchinamobilepay_appnew_chongzhijine_textview")))
							.setText(advPay.getJSONObject("BusiData")
									.getString("ChargeAmount")); // 充值金额

					((TextView) findViewById(MResource.getIdByName(
							getApplication(), "id",
							"zjchinamobilepay_appnew_zhifujine_text"))).setText(advPay
							.getJSONObject("BusiData").getString("PayAmount")); // 支付金额

					RelativeLayout realative_chongzhihaoma = ((RelativeLayout) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_relativelayout_chongzhihaoma")));
					RelativeLayout realative_chongzhijine = ((RelativeLayout) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_relativelayout_chongzhijine")));
					RelativeLayout realative_zhifujine = ((RelativeLayout) findViewById(MResource
							.getIdByName(getApplication(), "id",
									"zjchinamobilepay_appnew_relativelayout_zhifujine")));
					JSONObject agreementJsonbusiData = JSON.parseObject(
							ZJ_CHINAMOBILE_PAY_mainactivity.this.agreement)
							.getJSONObject("AdvPay").getJSONObject("BusiData");

					// Each Show* flag hides its row when it parses to 1 and shows it for any other
					// number; for example "0" or "2" means visible. When the key is absent, the
					// row keeps its layout visibility. A non-numeric value throws
					// NumberFormatException.
					if (agreementJsonbusiData.getString("ShowRechargeElement") != null) {
						if (Integer.parseInt(agreementJsonbusiData
								.getString("ShowRechargeElement")) == 1) {
							realative_chongzhijine
									.setVisibility(android.view.View.GONE);
						} else {
							realative_chongzhijine
									.setVisibility(android.view.View.VISIBLE);
						}
					}
					if (agreementJsonbusiData.getString("ShowPaymentElement") != null) {
						if (Integer.parseInt(agreementJsonbusiData
								.getString("ShowPaymentElement")) == 1) {
							realative_zhifujine
									.setVisibility(android.view.View.GONE);
						} else {
							realative_zhifujine
									.setVisibility(android.view.View.VISIBLE);
						}
					}
					if (agreementJsonbusiData.getString("ShowBillIdElement") != null) {
						if (Integer.parseInt(agreementJsonbusiData
								.getString("ShowBillIdElement")) == 1) {
							realative_chongzhihaoma
									.setVisibility(android.view.View.GONE);
						} else {
							realative_chongzhihaoma
									.setVisibility(android.view.View.VISIBLE);
						}
					}
					handleNeverStop = 0;
					// The same parse rule applies: a non-numeric value throws, and an absent key
					// leaves the value at 0.
					if (agreementJsonbusiData.getString("HandleNeverStop") != null) {
						handleNeverStop = Integer.parseInt(agreementJsonbusiData.getString("HandleNeverStop"));
					}

					// adapt list view
					resources = getResources();
					// The string arrays are indexed by code: AP uses index 0, WX 1, MO 2 and 10
					// uses 3. Both arrays therefore need at least four entries in that order, or
					// an ArrayIndexOutOfBoundsException is thrown when that code appears.
					functionDescs = resources
							.getStringArray(MResource.getIdByName(
									getApplication(), "array",
									"zjchinamobilepay_function_desc"));
					recommends = resources.getStringArray(MResource
							.getIdByName(getApplication(), "array",
									"zjchinamobilepay_recommend"));

					int iconAlipay = MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_zhifubao");
					int iconWechat = MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_weixin");
					int iconHebao = MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_hebao");
					int iconYinhangka = MResource.getIdByName(getApplication(),
							"drawable", "zjchinamobilepay_yinhangka");
					iconIds = new int[] { iconAlipay, iconWechat, iconHebao,
							iconYinhangka };

					ArrayList<HashMap<String, Object>> mlist = new ArrayList<HashMap<String, Object>>();

					String platformlist = JSON.parseObject(
							ZJ_CHINAMOBILE_PAY_mainactivity.this.payResult.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData")
							.getString("PayPlatformList");
					final List<Integer> checkedList = new ArrayList<Integer>();
					// The list is split on ^. For example, "AP^WX^10" gives three rows in that
					// order. A repeated code gives a repeated row. A missing PayPlatformList
					// throws a NullPointerException at split.
					String[] pl = platformlist.split("\\^");
					for (int i = 0; i < pl.length; i++) {
						HashMap<String, Object> m = new HashMap<String, Object>();

						// Row maps use keys named after the row layout's view ids. An unrecognised
						// code still produces a row, but it carries only the choose icon.
						if (pl[i].equals("AP")) {
							checkedList.add(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_zhifubao"));
							m.put("zjchinamobilepay_imageView_01", MResource
									.getIdByName(getApplication(), "drawable",
											"zjchinamobilepay_zhifubao"));
							m.put("zjchinamobilepay_textview_01", functionDescs[0]);
							m.put("zjchinamobilepay_textview_02", recommends[0]);

						} else if (pl[i].equals("MO")) {
							checkedList.add(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_hebao"));
							m.put("zjchinamobilepay_imageView_01", MResource
									.getIdByName(getApplication(), "drawable",
											"zjchinamobilepay_hebao"));
							m.put("zjchinamobilepay_textview_01", functionDescs[2]);
							m.put("zjchinamobilepay_textview_02", recommends[2]);
						} else if (pl[i].equals("WX")) {
							checkedList.add(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_weixin"));

							m.put("zjchinamobilepay_imageView_01", MResource
									.getIdByName(getApplication(), "drawable",
											"zjchinamobilepay_weixin"));
							m.put("zjchinamobilepay_textview_01", functionDescs[1]);
							m.put("zjchinamobilepay_textview_02", recommends[1]);

						} else if (pl[i].equals("10")) {
							checkedList.add(MResource.getIdByName(
									getApplication(), "drawable",
									"zjchinamobilepay_yinhangka"));
							m.put("zjchinamobilepay_imageView_01", MResource
									.getIdByName(getApplication(), "drawable",
											"zjchinamobilepay_yinhangka"));
							m.put("zjchinamobilepay_textview_01", functionDescs[3]);
							m.put("zjchinamobilepay_textview_02", recommends[3]);
						}

						// Every row gets the choose icon, whatever its code.
						m.put("zjchinamobilepay_imageView_03", MResource.getIdByName(
								getApplication(), "drawable",
								"zjchinamobilepay_choose"));
						mlist.add(m);

					}
					adapter = new PayTypeAdapter(
							ZJ_CHINAMOBILE_PAY_mainactivity.this, mlist, handler);
					listView.setAdapter(adapter);
					// Single-choice mode lets at most one pay type be checked at a time. The click
					// and confirm listeners get the activity, whose adapter and list fields are
					// now set.
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listView.setOnItemClickListener(new ItemSelectListener(ZJ_CHINAMOBILE_PAY_mainactivity.this));
					confirmButton.setOnClickListener(new PayButtonClickListener(ZJ_CHINAMOBILE_PAY_mainactivity.this));
				} else {
					dialog = new SingleButtonDialog(
							ZJ_CHINAMOBILE_PAY_mainactivity.this);
					// A reply without a success code shows the server's ReturnMsg as the dialog
					// title.
					dialog.setTitle(JSON.parseObject(payResult.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					dialog.setPositiveButton("确定", new PayRetryFinishListener(this));
				}
			} else {
				dialog = new SingleButtonDialog(
						ZJ_CHINAMOBILE_PAY_mainactivity.this);
				dialog.setTitle(JSON.parseObject(payResult.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
				dialog.setPositiveButton("确定", new PayConfirmFinishListener(this));
			}
		}

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = new LoadingDialog(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			progressDialog.setMessage("正在连接...            ");
		}

		private HttpRequestResultUtil postRequest(
				HttpRequestResultUtil... params) {
			try {
				// Like the launch task, this replaces the shared field with the reply. On failure
				// it logs the exception and nulls the data, which the success check in
				// onPostExecute reads as a server error.
				payResult = PhoneAppPayUtil
						.HttpPostHelper(params[0],
								ZJ_CHINAMOBILE_PAY_mainactivity.this);
				return payResult;
			} catch (Exception e) {
				Log.d("0.0",e+"");
				payResult.rusultdata = null;
			}
			return payResult;
		}
	}

}
