/*
 * Receives WeChat pay results and holds the static state shared by the payment classes. onCreate
 * records the instance in payActivity and passes its intent to the WeChat API. A type 5 response
 * goes to PayQueryHandler, which reports the result and, on code 0, starts a sign query whose
 * reply PayResultParseHandler turns into the success dialog. requestData carries the report,
 * resultData the sign query reply, and jsonData the request built by buildPayRequest.
 */
package com.example.businesshall.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    /**
     * Set by PayQueryHandler and dismissed in onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced by each buildPayRequest call and read by the dialog listeners and PayResultHandler.
     */
    static JsonData jsonData;
    //微信支付的结果
    private Handler messageHandler = new PayQueryHandler(this);
    
    /**
     * The current instance, set in onCreate. Handlers and listeners use it to start activities and
     * to finish the flow.
     */
    static Activity payActivity;

    static HttpRequestResultUtil requestData = new HttpRequestResultUtil();
    static Gson gson = new Gson();
    static HttpRequestResultUtil resultData = new HttpRequestResultUtil();
    /**
     * Given to RechargeNoticeDialog by PayResultParseHandler.
     */
    static Handler resultHandler = new PayResultHandler();
    /**
     * Passed to the sign query task that PayQueryHandler starts.
     */
    static Handler signQueryHandler = new PayResultParseHandler();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_wx_pay_result"));
        payActivity = this;
        
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        View loadingPage = new View(getApplicationContext());
        loadingPage.clearAnimation();
        loadingPage.setVisibility(View.GONE);
    }

    // *****************以下为微信支付回调函数***************************
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        Log.d("0.0", "onPayFinish, errCode = " + baseResp.errCode);
        Log.d("0.0", "onPayFinish, errCode = " + baseResp.getType());
        // Only type 5 responses are forwarded. The error code becomes msg.what, so 0 reaches the
        // first branch of PayQueryHandler.
        if (baseResp.getType() == 5) {
            Message message = new Message();
            message.what = baseResp.errCode;
            message.obj = baseResp.errStr;
            messageHandler.sendMessage(message);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced before it is handled, so a relaunched instance processes
        // the new response.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
    public static String buildPayRequest() {
        BusinessInfo business = new BusinessInfo();
        // Starts from ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo. The PubInfo fields and two
        // BusiData fields below are overwritten with fixed values; everything else keeps what
        // contractInfo held.
        jsonData = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo, JsonData.class);
        PublicInfo pubInfo = jsonData.getAdvPay().getPubInfo();
        pubInfo.setBusiCode("3041");
        pubInfo.setCountyId("5714");
        pubInfo.setOperId("1322");
        pubInfo.setOrgId("M0");
        pubInfo.setOriginId("M0");
        pubInfo.setRegionId("571");
        pubInfo.setReturnCode("");
        pubInfo.setReturnMsg("");
        pubInfo.setSessionKeyId("");
        pubInfo.setVerifyCode("");
        pubInfo.setVersion("1.2");

        business = jsonData.getAdvPay().getBusiData();
        business.setAccountType("1");
        business.setPayItemType("15");

        AdvPayInfo pay = new AdvPayInfo();
        pay.setBusiData(business);
        pay.setPubInfo(pubInfo);

        // The static jsonData is swapped for a fresh wrapper around the edited parts, and its JSON
        // is the request body returned.
        jsonData = new JsonData();
        jsonData.setAdvPay(pay);
        return gson.toJson(jsonData);
    }

}
