/*
 * Activity that receives WeChat pay callbacks. onCreate and onNewIntent pass the incoming intent
 * to the WeChat API, which calls onResp, and a response of type 5 is forwarded by errCode to
 * PayResultHandler. Static fields hold the state shared by the handlers, listeners and runnables
 * in this package: the query reply, the outgoing report, the Gson instance, the request JSON, the
 * current activity and the handlers. buildPayRequestJson turns the main screen's contract JSON
 * into a request and also leaves the result in jsonData.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	// net connection util
	static HttpRequestResultUtil requestResult = new HttpRequestResultUtil();
	static Gson gson = new Gson();
	/**
	 * Holds the outgoing status report: PayResultHandler writes it, and both runnables post it.
	 */
	static HttpRequestResultUtil sessionResult = new HttpRequestResultUtil();
	private IWXAPI wxApi;
	ProgressDialog progressDialog;
	private Handler payHandler = new PayResultHandler(this);
	/**
	 * 在结果页面处理消息的handler
	 */
	static Handler queryHandler = new ResultMessageHandler();
	/**
	 * Null until buildPayRequestJson runs. The navigation handler and listeners serialize it for
	 * the next screen.
	 */
	static JsonData jsonData;
	/**
	 * Set in onCreate and used by the handlers and listeners to start and finish activities. A
	 * newer instance replaces it.
	 */
	static Activity currentActivity;
	// 跳转按钮
	static Handler navigationHandler = new NavigationHandler();

	/**
	 * 货币交易接口
	 */
	public static String buildPayRequestJson() {
		BusinessInfo businessInfo = new BusinessInfo();
		// If contractInfo has no AdvPay or PubInfo, the calls below throw NullPointerException.
		jsonData = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo, JsonData.class);
		PublicInfo publicInfo = jsonData.getAdvPay().getPubInfo();
		publicInfo.setBusiCode("3041");
		publicInfo.setCountyId("5714");
		publicInfo.setOperId("1322");
		publicInfo.setOrgId("M0");
		publicInfo.setOriginId("M0");
		publicInfo.setRegionId("571");
		publicInfo.setReturnCode("");
		publicInfo.setReturnMsg("");
		publicInfo.setSessionKeyId("");
		publicInfo.setVerifyCode("");
		publicInfo.setVersion("1.2");
		// 结束
		businessInfo = jsonData.getAdvPay().getBusiData();
		// Only AccountType and PayItemType are overwritten, and every other BusiData field keeps
		// the contract's value.
		businessInfo.setAccountType("1");
		businessInfo.setPayItemType("15");

		AdvPayInfo advPayInfo = new AdvPayInfo();
		advPayInfo.setBusiData(businessInfo);
		advPayInfo.setPubInfo(publicInfo);
		// A new JsonData wraps the edited parts, so jsonData ends up holding this request rather
		// than the parsed contract.
		jsonData = new JsonData();
		jsonData.setAdvPay(advPayInfo);
		return gson.toJson(jsonData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource
				.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_wx_pay_result"));
		currentActivity = WXPayEntryActivity.this;
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent calls onReq or onResp on this object when the intent carries a WeChat
		// message.
		wxApi.handleIntent(getIntent(), this);
		View view = new View(super.getApplicationContext());
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent matching the latest callback intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.getType());
		// Only responses of type 5 are forwarded; all other types are only logged.
		if (resp.getType() == 5) {
			Message msg = new Message();
			msg.what = resp.errCode;
			// The code is stored in both what and obj, but PayResultHandler reads only what. For
			// example, 0 leads to the query path and -1 to the failure path.
			msg.obj=resp.errCode;
			payHandler.sendMessage(msg);
		}
	}
}
