package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.zj.pay.chinamobile.com.TopUp;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.config.AppConfig;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** In-app web pages: the page URL with the session and signed number, the JS bridge, sharing, a failed page. */
@RunWith(AppRunner.class)
public class WebviewTest {

	@Test
	public void myOrdersOpenWithTheSessionAndTheBridgeAnswersTheNumber() {
		Device d = TopUp.login("13800000002", "654321");
		d.tap("main_tab_me");
		d.tap("item_myorder");
		d.until(() -> shadowOf(((WebviewActivity) d.top()).webView).getLastLoadedUrl() != null, 10);
		WebviewActivity page = (WebviewActivity) d.top();
		String session = PrefsHelper.getString2(page, "user", "session", "");
		Uri loaded = Uri.parse(shadowOf(page.webView).getLastLoadedUrl());
		assertEquals(AppConfig.baseUrl + "sjyytv3/myorder/index.html", loaded.toString().split("\\?")[0]);
		assertEquals(session, loaded.getQueryParameter("session"));
		assertEquals(CommonUtils.encryptWithSalt(loaded.getQueryParameter("nonce"), "13800000002", "YOUR_SIGN_KEY"),
				loaded.getQueryParameter("encpn"));
		WebviewActivity.JsBridge bridge = (WebviewActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("zjsjyyt");
		assertEquals("13800000002", bridge.get("num"));
		assertEquals(session, bridge.get("session"));
		// the page asks for the phone's contacts (stubs/phone.json) and gets them
		bridge.getcontactinfoall();
		d.until(() -> shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:getcontactinfoall("), 10);
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("{\"name\":\"李四\",\"number\":\"+86 139-0000-0009\"}"));
		// the data ranking's answer comes next, so a later answer of contacts would show
		bridge.getflowdata();
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:flowdata_cbk("));
		// Share from the title bar: the SMS composer gets the page's title and address.
		d.tap("iv_commonshare");
		d.find("share_sms").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我的订单 " + AppConfig.baseUrl + "sjyytv3/myorder/index.html", sms.getStringExtra("sms_body"));
		// A link to another host (this machine by another name) loads there, and that page gets none of the user's data.
		int checks = statusAnswers();
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://localhost:" + AppRunner.PORT + "/other.html");
		assertNull(bridge.get("session"));
		assertNull(bridge.get("num"));
		// nor the contacts or the data ranking: once that page is checked, its asks for them load nothing into the web view
		d.until(() -> statusAnswers() > checks, 10);
		String shown = shadowOf(page.webView).getLastLoadedUrl();
		bridge.getcontactinfoall();
		page.flowJson = null;
		bridge.getflowdata();
		assertNull(page.flowJson);
		d.waitFor(1);
		assertEquals(shown, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void aPageThatFailsItsStatusCheckShowsTheErrorLayout() {
		Device d = new Device();
		d.start();
		// past the splash, which would open the guide over the page
		d.await("guide_start", 20);
		d.top().startActivity(new Intent(d.top(), WebviewActivity.class).putExtra("url", AppConfig.baseUrl + "no/such/page.html")
				.putExtra("title", "无此页"));
		d.until(() -> ((WebviewActivity) d.top()).errorLayout.getVisibility() == View.VISIBLE, 10);
		WebviewActivity page = (WebviewActivity) d.top();
		assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
		assertEquals(View.GONE, page.webContainer.getVisibility());
		assertNull(shadowOf(page.webView).getLastLoadedUrl());
		// A tap on the error layout checks the page again, which still fails.
		int checks = statusAnswers();
		d.tap("webview_error");
		d.until(() -> statusAnswers() > checks, 10);
		assertTrue(page.url.startsWith(AppConfig.baseUrl + "no/such/page.html?"));
		assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
	}

	/** The page status checks answered so far (the page's handler logs each answer). */
	static int statusAnswers() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
			n += item.msg.startsWith("msg.what") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aWeChatShareResultReachesTheOpenPage() throws Exception {
		WebviewActivity page = org.robolectric.Robolectric.buildActivity(WebviewActivity.class,
				new Intent().putExtra("url", AppConfig.baseUrl + "no/such/page.html")).setup().get();
		com.example.businesshall.wxapi.WXEntryActivity entry = org.robolectric.Robolectric.setupActivity(com.example.businesshall.wxapi.WXEntryActivity.class);
		com.tencent.mm.sdk.modelbase.BaseResp resp = new com.tencent.mm.sdk.modelbase.BaseResp() {
			@Override
			public int getType() {
				return 2;
			}
		};
		resp.errCode = com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
		entry.onResp(resp);
		assertEquals(entry.getString(com.example.businesshall.R.string.errcode_cancel), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		for (int i = 0; i < 20 && shadowOf(page.webView).getLastLoadedUrl() == null; i++) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals("javascript:weixin_share_cbk('-2')", shadowOf(page.webView).getLastLoadedUrl());
	}
}
