package com.velnenia.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.example.businesshall.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ShareDialog;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.WebviewShareDialog;
import com.velnenia.widget.MenuPopupHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * In-app browser. Extras: url, title, id, desc, isBack (back to the main screen on close),
 * tokenid. The page URL gets the user's session and signed number when logged in; each load
 * first checks the page's HTTP status (HttpStatusRunnable), and anything but 200 shows the error
 * layout. Pages reach the app through the JS objects "zjsjyyt" (JsBridge) and "stub" (PageClient).
 */
public class WebviewActivity extends BaseActivity3 implements View.OnClickListener {
	WebView webView;
	/** The URL being loaded, with the user's parameters. */
	String url;
	String title;
	String tokenId;
	View errorLayout;
	View webContainer;
	boolean fromBack;
	/** The SMS share dialog a page opened. */
	ShareDialog2 loadingDialog;
	String flowJson;
	Handler uiHandler = new WebviewStatusHandler(this);
	/** The URL as given, without the user's parameters. */
	private String pageUrl;
	private TextView titleView;
	private MenuPopupHolder settingsMenu;
	private BroadcastReceiver sentSmsReceiver;
	private JsBridge jsBridge;
	private PageClient pageClient;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.webview_activity);
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		webView = (WebView) findViewById(R.id.webview);
		webContainer = findViewById(R.id.ly_webview);
		errorLayout = findViewById(R.id.webview_error);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebviewUrlClient(this));
		jsBridge = new JsBridge();
		pageClient = new PageClient();
		webView.addJavascriptInterface(jsBridge, "zjsjyyt");
		webView.addJavascriptInterface(pageClient, "stub");
	}

	@Override
	public void listener() {
		findViewById(R.id.tv_commonback).setOnClickListener(this);
		findViewById(R.id.iv_commonshare).setOnClickListener(this);
		findViewById(R.id.iv_commonsetting).setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		webView.setOnLongClickListener(new BlockLongClickListener(this));
	}

	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		tokenId = intent.getStringExtra("tokenid");
		fromBack = intent.getBooleanExtra("isBack", false);
		titleView.setText(title == null ? "" : title);
		// Share results of the WeChat and Weibo apps come back through WXEntryActivity.
		WXEntryActivity.wxHandler = new WeixinShareHandler(this);
		WXEntryActivity.weiboHandler = new WeiboShareHandler(this);
		if (pageUrl == null || pageUrl.length() == 0) {
			errorLayout.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.GONE);
			return;
		}
		reloadWithSession();
	}

	/**
	 * Builds the page URL with the user's data, as the Discover tab does: logged in, the session
	 * and the number encrypted with a fresh nonce; else only the version and city.
	 */
	String buildUserUrl(String base) {
		String phoneNum = PrefsHelper.getString2(this, "user", "account", "");
		int bsession = PrefsHelper.getInt(this, "user", "bsession", 0);
		String version = PrefsHelper.getAppVersion(this);
		String cityId = PrefsHelper.getString2(this, "user", "cityid", "0");
		String sep = base.contains("?") ? "&" : "?";
		if (phoneNum != null && phoneNum.length() > 0 && bsession == 1) {
			String session = PrefsHelper.getString2(this, "user", "session", "");
			String rn = CommonUtils.generateRandomKey();
			String pn = CommonUtils.encryptWithSalt(rn, phoneNum, "YOUR_SIGN_KEY");
			return base + sep + "cf=1001&nonce=" + rn + "&encpn=" + pn + "&session=" + session + "&version="
					+ version + "&city=" + cityId;
		}
		return base + sep + "version=" + version + "&city=" + cityId;
	}

	/** Loads the given page again with the current session. */
	void reloadWithSession() {
		loadUrlAsync(buildUserUrl(pageUrl));
	}

	/** Checks the page's status off the main thread; WebviewStatusHandler then loads it or shows the error. */
	void loadUrlAsync(String newUrl) {
		LogUtils.debug("webview.url=" + newUrl);
		url = newUrl;
		new Thread(new HttpStatusRunnable(this, newUrl)).start();
	}

	/** Opens the login screen, which opens this page again after the login. */
	void loginManage() {
		Intent intent = new Intent();
		intent.putExtra("skiptype", "2");
		intent.putExtra("url", pageUrl);
		intent.putExtra("urltitle", title);
		intent.putExtra("isBack", fromBack);
		toLoginActivity(intent);
		finish();
	}

	/** Reads the phone's contacts and hands them to the page as a JSON array of name and number. */
	void getContactInfoAll() {
		JSONArray array = new JSONArray();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { "display_name", "data1" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				JSONObject o = new JSONObject();
				o.put("name", cursor.getString(0));
				o.put("number", cursor.getString(1));
				array.put(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		runOnUiThread(new ContactInfoJsRunnable(jsBridge, array.toString()));
	}

	/** This month's mobile data per app from the app's store, as the JSON the page's ranking shows. */
	String loadFlowJson() {
		JSONArray array = new JSONArray();
		DataStore store = DataStoreFactory.create(this);
		try {
			List<AppFlow> flows = store.loadFlowByDay(new SimpleDateFormat("yyyyMM").format(new Date()));
			if (flows != null) {
				for (AppFlow f : flows) {
					JSONObject o = new JSONObject();
					o.put("name", f.getAppName());
					o.put("flow", f.getMobileFlow());
					array.put(o);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			store.reset();
		}
		return array.toString();
	}

	/** Shares text to Weibo; the result comes back through WeiboShareHandler. */
	void shareToWeibo(String text) {
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		api.registerApp();
		if (!api.isWeiboAppInstalled()) {
			api.registerWeiboDownloadListener(new WeiboDownloadListener2(this));
		}
		try {
			if (api.checkEnvironment(true)) {
				TextObject textObject = new TextObject();
				textObject.text = text;
				WeiboMultiMessage message = new WeiboMultiMessage();
				message.textObject = textObject;
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = message;
				api.sendRequest(request);
			}
		} catch (Exception e) {
			ToastUtil.showToastText(this, "请安装微博", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			close();
			break;
		case R.id.iv_commonshare:
			new WebviewShareDialog(this, title, (title == null ? "" : title + " ") + pageUrl, null).show();
			break;
		case R.id.iv_commonsetting:
			if (settingsMenu == null) {
				settingsMenu = new MenuPopupHolder(this, v);
				settingsMenu.getMenuInflater().inflate(R.menu.webview_settings, settingsMenu.mMenu);
				settingsMenu.mItemSelectedListener = new WebviewMenuItemListener(this);
			}
			settingsMenu.mPopup.show();
			break;
		case R.id.webview_error:
			loadUrlAsync(url);
			break;
		default:
			break;
		}
	}

	private void close() {
		if (fromBack) {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				close();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		sentSmsReceiver = new ShareResultReceiver2(this);
		registerReceiver(sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(sentSmsReceiver);
	}

	@Override
	protected void onDestroy() {
		if (WXEntryActivity.wxHandler instanceof WeixinShareHandler) {
			WXEntryActivity.wxHandler = null;
		}
		if (WXEntryActivity.weiboHandler instanceof WeiboShareHandler) {
			WXEntryActivity.weiboHandler = null;
		}
		super.onDestroy();
	}

	/** Data and share calls of the page (window.zjsjyyt). */
	public final class JsBridge {
		final WebviewActivity webviewActivity = WebviewActivity.this;

		/** Whether the page shown is of the host that was opened; links elsewhere load through loadUrlAsync, which sets url. */
		private boolean onOpenedHost() {
			return url != null && String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(pageUrl).getHost());
		}

		/** num, phonenum, session, imei, versionid or tokenid; null for a page of another host. */
		@JavascriptInterface
		public String get(String opt) {
			// Only a page of the host that was opened gets the user's data.
			if (!onOpenedHost()) {
				return null;
			} else if ("num".equals(opt)) {
				return PrefsHelper.getString2(webviewActivity, "user", "userName", "");
			} else if ("phonenum".equals(opt)) {
				return PrefsHelper.getString2(webviewActivity, "user", "account", "");
			} else if ("session".equals(opt)) {
				return PrefsHelper.getString2(webviewActivity, "user", "session", "");
			} else if ("imei".equals(opt)) {
				return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			} else if ("versionid".equals(opt)) {
				return PrefsHelper.getAppVersion(webviewActivity);
			} else if ("tokenid".equals(opt)) {
				return tokenId;
			}
			return null;
		}

		/** Answers with javascript:getcontactinfoall(json); a page of another host gets no answer. */
		@JavascriptInterface
		public void getcontactinfoall() {
			if (onOpenedHost()) {
				new Thread(new ContactLoadRunnable(this)).start();
			}
		}

		/** Answers with javascript:flowdata_cbk(json); a page of another host gets no answer. */
		@JavascriptInterface
		public void getflowdata() {
			if (onOpenedHost()) {
				flowJson = loadFlowJson();
				runOnUiThread(new FlowDataJsRunnable(webviewActivity));
			}
		}

		/** Asks for a number and sends content to it by SMS. */
		@JavascriptInterface
		public void sharesms(final String content) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingDialog = new ShareDialog2(webviewActivity, new ShareContactDialogListener(webviewActivity,
							content), PrefsHelper.getString2(webviewActivity, "user", "account", ""), content);
					loadingDialog.show();
				}
			});
		}

		/** scene 1 is the WeChat timeline, else a chat. */
		@JavascriptInterface
		public void sharewx(final int scene, final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareDialog.shareToWeixin(WebviewActivity.this, scene == 1, text);
				}
			});
		}

		@JavascriptInterface
		public void shareweibo(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					shareToWeibo(text);
				}
			});
		}
	}

	/** Page calls that need the app's session (window.stub). */
	public final class PageClient {
		final WebviewActivity webviewActivity = WebviewActivity.this;

		/** Logs in (silently when it can) and reloads the page with the new session. */
		@JavascriptInterface
		public void login() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loginforsession(webviewActivity, new WebviewResultCallback(PageClient.this), null, true, false);
				}
			});
		}

		@JavascriptInterface
		public void close() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebviewActivity.this.close();
				}
			});
		}
	}
}
