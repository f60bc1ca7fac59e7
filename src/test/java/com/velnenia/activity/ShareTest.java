package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app from the About screen: by SMS to a picked contact, to WeChat and Weibo. */
@RunWith(AppRunner.class)
public class ShareTest {

	@Test
	public void shareBySmsToAContactPickedFromTheAddressBook() {
		Device d = SavedLogin.firstStart();
		d.tap("main_tab_me");
		d.tap("item_help");
		d.tap("aboutus_layout");
		d.tap("iv_share");
		d.tap("ly_dx");
		d.tap("btn_share");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		d.tap("phone_address");
		d.item("list_address_book", 0);
		assertEquals("13900000009", ((TextView) d.find("receivePhoneNum")).getText().toString());
		d.tap("btn_share");
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("13900000009", sent.getDestinationAddress());
		assertTrue(String.join("", sent.getParts()).contains("http://app.example/web?t=2"));
	}

	@Test
	public void weChatAndWeiboShareFindNoClient() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
		share.findViewById(com.example.businesshall.R.id.ly_wx).performClick();
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		share.findViewById(com.example.businesshall.R.id.ly_sinawb).performClick();
		// Weibo's environment check fails and nothing is sent or shown.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
