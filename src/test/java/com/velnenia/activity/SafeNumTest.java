package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The safe number from the Me tab: apply, switch, schedule, extend, records, dial and SMS. */
@RunWith(AppRunner.class)
public class SafeNumTest {

	/**
	 * Starts the app with a saved login (the home's session check logs in silently), opens the
	 * safe number from the Me tab, then one of its tab screens. Robolectric cannot host a
	 * TabActivity's content screens, so the screen is started the way the tab host starts it.
	 */
	static Device open(String number, String password, Class<? extends Activity> tab) {
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "user", "account", number);
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "user", "userName", number);
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "user", "userPwd", password);
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.waitFor(2);
		d.tap("main_tab_me");
		d.tap("item_safenum");
		d.waitFor(1);
		assertEquals(SafeNumActivity.class, d.top().getClass());
		Activity host = d.top();
		if (tab != null) {
			host.startActivity(new Intent(host, tab));
			d.waitFor(2);
		}
		return d;
	}

	static String text(Device d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void applyForTheFreeTrialThenSwitchOffAndSetTheSchedule() {
		Device d = open("13800000001", "123456", null);
		d.tap("rl_0");
		assertEquals("请先开通安心小号功能", ShadowToast.getTextOfLatestToast());
		Activity host = d.top();
		host.startActivity(new Intent(host, SafeNumMainActivity.class));
		d.await("btn_apply", 3);
		d.tap("btn_apply");
		assertEquals("您即将开通安心小号功能（7天），资费为免费。", text(d, "sim_hint"));
		d.tap("btn_queren");
		d.await("safe_num", 3);
		assertEquals("17000000001", text(d, "safe_num"));
		assertTrue(SafeNumMainActivity.hasBill);
		assertEquals("已开机", text(d, "state_text"));
		d.tap("state_layout");
		d.waitFor(1);
		assertEquals("已关机", text(d, "state_text"));
		d.tap("auto_begin_layout");
		assertEquals(AutoActivity.class, d.top().getClass());
		d.tap("state_switch");
		d.waitFor(1);
		d.back();
		d.waitFor(1);
		assertEquals("08:00 - 23:00", text(d, "enable_time"));
	}

	@Test
	public void extendAndSeeTheRecords() {
		Device d = open("13800000002", "654321", SafeNumMainActivity.class);
		assertEquals("有效期至2099-12-31", text(d, "limit_time"));
		d.tap("pay_delay_layout");
		assertEquals(SafeNumDelayActivity.class, d.top().getClass());
		((ViewGroup) ((ViewGroup) d.find("ll_timetype")).getChildAt(0)).getChildAt(1).performClick();
		d.tap("btn_delay");
		d.tap("btn_queren");
		d.waitFor(2);
		assertEquals(SafeNumMainActivity.class, d.top().getClass());
		assertEquals("有效期至2100-01-30", text(d, "limit_time"));
		d.tap("record_layout");
		d.waitFor(2);
		assertEquals(SafeNumRecordActivity.class, d.top().getClass());
		assertEquals(" 到 2100-01-30", text(d, "tv_exp_time"));
	}

	@Test
	public void dialAContactAndTextThroughTheSafeNumber() {
		// The phone's contacts, as the mine tab reads them.
		final MatrixCursor contacts = new MatrixCursor(new String[] { "display_name", "data1", "sort_key" });
		contacts.addRow(new Object[] { "Zhang", "+86 139-1111-2222", "zhang" });
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return contacts; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Device d = open("13800000002", "654321", SafeNumMainActivity.class);
		d.back();
		Activity host = d.top();
		host.startActivity(new Intent(host, SafeNumDialActivity.class));
		d.settle();
		d.find("dial").performClick();
		assertEquals("请输入拨打号码", ShadowToast.getTextOfLatestToast());
		d.type("et_contact", "13900000000");
		d.find("dial").performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1259020913900000000", call.getDataString());
		d.back();
		host.startActivity(new Intent(host, SafeNumAddressBookActivity.class));
		d.settle();
		d.item("list_address_book", 0);
		assertEquals(SafeNumSingleActivity.class, d.top().getClass());
		assertEquals("13911112222", text(d, "singlenum"));
		d.tap("ly_msg");
		d.tap("safenum_msg_send");
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		d.type("safenum_msg_body", "hello");
		d.tap("safenum_msg_send");
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("1259020913911112222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
