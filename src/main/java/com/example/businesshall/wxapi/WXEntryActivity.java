/*
 * Receives callbacks from the WeChat and Weibo apps. On creation it registers with both SDKs and
 * passes the launching intent to each, so the response it carries reaches onResp or onResponse.
 * Each callback shows a toast for the result and forwards the error code on a new thread to the
 * static wxHandler or weiboHandler. It then finishes the activity.
 */
package com.example.businesshall.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWeiboHandler.Response, IWXAPIEventHandler {
    
    /**
     * Receives WeChat response codes through WxRespNotifyTask. It must be assigned before a
     * callback arrives, otherwise the send fails and the error is only printed.
     */
    public static Handler wxHandler;
    
    
    /**
     * Plays the same role for Weibo share results, fed by WeiboRespNotifyTask.
     */
    public static Handler weiboHandler;
    
    private IWXAPI wxApi;
    
    private IWeiboShareAPI weiboShareApi = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ****************微信回调****************
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        // ****************微博分享消息回调****************
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp(); // 将应用注册到微博客户端
        weiboShareApi.handleWeiboResponse(getIntent(), this); // 当Activity被重新启动时接收从微博客户端分享后回传的数据
    }

    // *****************以下为微信的回调函数*****************
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        final int result;

        // Maps the code to a message string; for example, ERR_USER_CANCEL shows
        // R.string.errcode_cancel. Any code not listed uses errcode_unknown.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }
        // The toast and finish happen on this thread without waiting for the notify thread.
        new Thread(new WxRespNotifyTask(this, resp)).start();
        ToastUtil.showToastText(this, result);
        finish();

    }

    // *****************以下为微博分享回调函数*****************
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than these three show no toast but are still forwarded.
        switch (baseResp.errCode) {
        // 分享成功
        case WBConstants.ErrorCode.ERR_OK:
            ToastUtil.showToastText(this, "分享成功", false);
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            ToastUtil.showToastText(this, "分享取消", false);
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            ToastUtil.showToastText(this, "分享失败" + "Error Message: " + baseResp.errMsg, false);
            break;
        }
        new Thread(new WeiboRespNotifyTask(this, baseResp)).start();
        finish();
    }

}
