package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.businesshall.R;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.ShortUrl;

import java.util.TreeMap;

/**
 * Share dialog: SMS (ShareClickListener), WeChat chat and timeline, Weibo. A content that holds
 * an "http://app" link is sent by SMS with the link shortened by the server (ShortUrl.do), once
 * the short link has come back. The listener, if any, sees every click first.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	public interface OnShareClickListener {
		void onShareClick(View view);
	}

	private final Context context;
	private final OnShareClickListener listener;
	final String title;
	final String shareContent;
	final String imagePath;
	/** The text before the link, and the link (set by ShareClickListener). */
	String urlPrefix;
	String longUrl;
	/** Set once the short link is known; tip is then the text to send. */
	volatile boolean shortUrlReady;
	String tip;

	public ShareDialog(Context context, int theme, OnShareClickListener listener, String title, String content,
			String imagePath) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.shareContent = content;
		this.imagePath = imagePath;
	}

	protected int getLayoutId() {
		return R.layout.share_dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		View back = findViewById(R.id.iv_back_other);
		back.setOnClickListener(this);
		ViewGroup root = (ViewGroup) back.getParent();
		LayoutInflater.from(context).inflate(R.layout.share_dialog_items, root, true);
		findViewById(R.id.share_sms).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_timeline).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		requestShortUrl();
	}

	/** Asks the server for the short form of the content's "http://app" link. */
	private void requestShortUrl() {
		if (shareContent == null || !shareContent.contains("http://app")) {
			return;
		}
		final String prefix = shareContent.split("http://app")[0];
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("longurl", shareContent.substring(prefix.length()));
		BaseActivity3.getHttpClient().postWithParams(context, AppConfig.baseUrl + "ShortUrl.do", new RequestParams(map),
				new ResponseHandler() {
					@Override
					public void onSuccess(String body) {
						try {
							ShortUrl shortUrl = new Gson().fromJson(body, ShortUrl.class);
							if (shortUrl != null && shortUrl.getTinyurl() != null) {
								tip = prefix + shortUrl.getTinyurl();
								shortUrlReady = true;
							}
						} catch (Exception e) {
							LogUtils.error("shortUrl=" + e);
						}
					}
				});
	}

	/** Opens the SMS composer with tip as the text; the user picks the number there. */
	void sendsms() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", tip);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showToastText(context, "无法发送短信", false);
		}
		dismiss();
	}

	/** Shares text to WeChat chat or timeline; the result comes back through WeixinShareHandler. */
	public static void shareToWeixin(Context context, boolean timeline, String text) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		if (!api.isWXAppInstalled() || !api.registerApp("YOUR_WX_APP_ID")) {
			ToastUtil.showToastText(context, "请安装微信", false);
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onShareClick(view);
		}
		int id = view.getId();
		if (id == R.id.iv_back_other) {
			dismiss();
		} else if (id == R.id.share_weixin || id == R.id.share_timeline) {
			shareToWeixin(context, id == R.id.share_timeline, shareContent);
		} else if (id == R.id.share_weibo) {
			IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
			api.registerApp();
			if (!api.isWeiboAppInstalled()) {
				ToastUtil.showToastText(context, "请安装微博", false);
				return;
			}
			TextObject textObject = new TextObject();
			textObject.text = shareContent;
			WeiboMultiMessage message = new WeiboMultiMessage();
			message.textObject = textObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = message;
			api.sendRequest(request);
		}
	}
}
