/*
 * Shows a share screen with entries for SMS, WeChat chat, WeChat Moments and Sina Weibo, and sends
 * a fixed invitation text through the chosen channel. onCreate first asks UpdateManager whether to
 * continue and finishes if not. Otherwise it wires each entry to a listener that receives this
 * activity, hides the unused entries, builds the texts and prepares the WeChat API.
 * showShareDialog and sendWeiboMessage take the activity as an argument and shareText is public,
 * so outside classes drive each channel. The activity also handles both SDKs' callbacks, re-fed
 * through onNewIntent, and listens for an SMS-sent broadcast only while resumed.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class ShareActivity extends Activity implements IWeiboHandler.Response, IWXAPIEventHandler {

	//与微信相关
	IWXAPI wxApi;
	/**
	 * Filled once in onCreate from the WeChat API; shareText reads them to decide whether to send
	 * or which toast explains why not.
	 */
	private boolean wxInstalled = false;
	private boolean wxRegistered = false;
	private boolean timelineSupported = false;

	// 新浪微博
	IWeiboShareAPI weiboApi = null;
	
	private ImageView backButton = null;// 返回按钮
	private TextView titleView = null;// 标题
	private LinearLayout smsLayout = null;// 短信
	private LinearLayout wechatLayout = null;// 微信
	private LinearLayout momentsLayout = null;// 朋友圈
	private LinearLayout sinaWeiboLayout = null;// 新浪微博
	private LinearLayout weiboLayout;
	private LinearLayout tencentLayout = null;// 腾讯微博
	private LinearLayout systemLayout = null;// 系统
	private LinearLayout moreLayout = null;// 其他
	
	private String weiboText;
	String shareMessage;
	String account;
	String wechatText;
	ShareDialog2 shareDialog;
	
	private String sentSmsAction = "SENT_SMS_ACTION";
	private BroadcastReceiver sentSmsReceiver = null;

	public static int shareCount=0;
	/**
	 * True only when the launching intent has extras with isBack set; the back key then reopens
	 * NewMainActivity before finishing.
	 */
	boolean backToMain = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		
		// When the check returns false, the activity finishes at once and none of the views, texts
		// or WeChat state below are set up.
		if(!UpdateManager.getInstance().checkUpdate(this, this))
		{
			finish();
		}
		else {
			//获得微信、朋友圈、短信等布局并添加监听事件
			smsLayout = (LinearLayout) findViewById(R.id.ly_dx);
			wechatLayout = (LinearLayout) findViewById(R.id.ly_wx);
			momentsLayout = (LinearLayout) findViewById(R.id.ly_pyq);
			weiboLayout = (LinearLayout) findViewById(R.id.ly_wb);
			sinaWeiboLayout = (LinearLayout) findViewById(R.id.ly_sinawb);
			tencentLayout = (LinearLayout) findViewById(R.id.ly_tx);
			systemLayout = (LinearLayout) findViewById(R.id.ly_sys);
			backButton = (ImageView) findViewById(R.id.tv_commonback);
			titleView = (TextView) findViewById(R.id.tv_commontitle);
			moreLayout = (LinearLayout) findViewById(R.id.ly_more);

			titleView.setText("分享到");

			// Which channel a tap triggers is decided by each listener class, not by the layout it
			// is attached to.
			backButton.setOnClickListener(new ShareExitClickListener(this));
			// 设置短信，微信，朋友圈，新浪微博，腾讯微博，系统分享监听
			smsLayout.setOnClickListener(new ShareClickListener(this));
			wechatLayout.setOnClickListener(new ShareToggleClickListener(this));
			momentsLayout.setOnClickListener(new ShareConfirmClickListener(this));
			sinaWeiboLayout.setOnClickListener(new ShareWeiboClickListener(this));
			tencentLayout.setOnClickListener(new ComingSoonClickListener(this));
			systemLayout.setOnClickListener(new AboutUsClickListener(this));
			// 显示一些，隐藏一些
			wechatLayout.setVisibility(View.VISIBLE);
			momentsLayout.setVisibility(View.VISIBLE);
			sinaWeiboLayout.setVisibility(View.VISIBLE);
			weiboLayout.setVisibility(View.GONE);
			tencentLayout.setVisibility(View.GONE);
			systemLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);

			// An empty account, which is also the default when none is stored, yields the plain
			// SMS text; otherwise the account is appended as the mi link parameter, e.g. account
			// abc gives a link ending in &mi=abc.
			account = PrefsHelper.getString2(this, "user", "account", "");
			URLEncoder.encode("星级");
			
			//初始化分享文本
			if ("".equals(account))
				shareMessage = "推荐给你一个应用“晨光通讯”，可随时查话费、查流量、办业务！下载地址：http://app.example/web?t=2";
			else
				shareMessage = "推荐给你一个应用“晨光通讯”，可随时查话费、查流量、办业务！下载地址：http://app.example/web?t=2&mi="
						+ account;

			// The chat and Weibo texts differ only in the link's s parameter, WEIXIN versus WEIBO.
			wechatText = "跟我一起来用晨光通讯吧，可以随时随地查话费、办业务，还有更多优惠活动等着我们参加呢！下载地址：http://app.example/web?t=3&s=WEIXIN";
			weiboText = "跟我一起来用晨光通讯吧，可以随时随地查话费、办业务，还有更多优惠活动等着我们参加呢！下载地址：http://app.example/web?t=3&s=WEIBO";

			// 通过WXAPIFactory工厂，获取IWXAPI的实例
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			// 将应用的appId注册到微信
			wxRegistered = wxApi.registerApp("YOUR_WX_APP_ID");
			// Passing the launch intent lets WeChat deliver onReq or onResp when it started this
			// activity.
			wxApi.handleIntent(getIntent(), this);

			// 判断是否安装了微信客户端
			wxInstalled = wxApi.isWXAppInstalled();
			// 判断是否支持微信朋友圈
			if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
				// Moments counts as supported only when the API level reported by the installed
				// WeChat reaches the threshold above.
				timelineSupported = true;
			} else {
				timelineSupported = false;
			}

			// Both the back-to-main flag and the push onto ActivityStack happen only when the
			// intent carries extras.
			if (getIntent() != null
					&& getIntent().getExtras() != null) {
				backToMain = getIntent().getExtras()
						.getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
		}
	}

	/**
	 * 弹出短信分享对话框
	 */
	static void showShareDialog(ShareActivity activity) {
		// A new dialog is built on every call from the account and the SMS text.
		activity.shareDialog = new ShareDialog2(activity, new SharePhoneInputCallback(activity), activity.account,
				activity.shareMessage);
		activity.shareDialog.show();
	}

	/**
	 * 分享文本到新浪微博
	 */
	static void sendWeiboMessage(ShareActivity activity) {
		// When the Weibo client reports no API support, nothing is sent and no message is shown.
		if (activity.weiboApi.isWeiboAppSupportAPI()) {
			// 较新版本的微博客户端支持多消息分享
			if (activity.weiboApi.getWeiboAppSupportAPI() >= 10351) {
				// Clients reporting 10351 or higher get the multi-message form with the text in
				// its text slot. Older clients get the single-message form with the text as the
				// media object, and both use the current milliseconds as the transaction id.
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.textObject = activity.createTextObject();
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				activity.weiboApi.sendRequest(request);
			} else {
				WeiboMessage weiboMessage = new WeiboMessage();
				weiboMessage.mediaObject = activity.createTextObject();
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				activity.weiboApi.sendRequest(request);
			}
		}
	}

	/**
	 * Sends the text to Moments when toTimeline is true and to a chat otherwise. The checks run in
	 * the order installed, registered, then timeline support, and the first failure shows its
	 * toast instead of sending.
	 */
	public final void shareText(boolean toTimeline, String shareText) {
		if (wxInstalled) {
			if (wxRegistered) {
				// This only blocks a Moments share on a client without timeline support; chat
				// shares ignore that flag.
				if (!(timelineSupported == false && toTimeline == true)) {

					// 初始化一个WXTextObject对象
					WXTextObject textObj = new WXTextObject();
					textObj.text = shareText;

					// 用WXTextObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = textObj.text;

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "text" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
					req.message = msg;
					req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
							: SendMessageToWX.Req.WXSceneSession;

					// 调用api接口发送数据到微信
					wxApi.sendReq(req);
					LogUtils.debugWithTag("dev", "sendMessage is " + req.toString());

				} else {
					ToastUtil.showToastText(this,  "版本不支持", false);
				}
			} else {
				ToastUtil.showToastText(this,  "注册失败", false);
			}
		} else {
			ToastUtil.showToastText(this,  "请安装微信", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ***********************微信API***********************
	@Override
	public void onReq(BaseReq req) {
		// Any request WeChat sends to this app is only echoed back as a toast.
		ToastUtil.showToastText(this, "onReq is " + req.toString(), false);
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed: it restarts NewMainActivity when backToMain is set, then
		// finishes, while other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backToMain) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent; both SDKs then parse it for a
		// returning share result and call back into this activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is registered on every resume for the sentSmsAction filter, so SMS-sent
		// broadcasts are handled only while the activity is in the foreground.
		sentSmsReceiver = new ShareResultReceiver(this);
		registerReceiver(sentSmsReceiver, new IntentFilter(sentSmsAction));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("微信分享0="+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stays paired with the registration in onResume, since unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(sentSmsReceiver);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		int errCode = baseResp.errCode;
	}

	/**
	 * 构建分享文本
	 */
	final TextObject createTextObject() {
		// Builds a new object on each call; both request forms in sendWeiboMessage use it.
		TextObject textObject = new TextObject();
		textObject.text = weiboText;

		return textObject;
	}
}
