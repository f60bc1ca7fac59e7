package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.TabHostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The safe number from the Me tab: apply, switch, schedule, extend, records, dial and SMS. */
@RunWith(AppRunner.class)
@Config(shadows = { TabHostShadows.FrameworkTabHost.class, TabHostShadows.FrameworkTabSpec.class,
		TabHostShadows.FrameworkTabActivity.class, TabHostShadows.NoSdkSandbox.class })
public class SafeNumTest {

	/**
	 * Starts the app with a saved login (the home's session check logs in silently) and opens the
	 * safe number from the Me tab; it starts on its mine tab.
	 */
	static Device open(String number, String password) {
		Device d = SavedLogin.start(number, password);
		d.tap("main_tab_me");
		d.tap("item_safenum");
		assertEquals(SafeNumActivity.class, d.top().getClass());
		return d;
	}

	/** A view of the tab screen that shows, once it is there (at most 20 s). */
	static View tab(Device d, String id) {
		return d.await(id, 20);
	}

	static void tapTab(Device d, String id) {
		tab(d, id).performClick();
		d.settle();
	}

	/** Waits (at most 20 s) until the tab screen's view shows the given text, then asserts it. */
	static void awaitTab(Device d, String id, String expected) {
		for (int i = 0; i < 200 && !expected.equals(((TextView) tab(d, id)).getText().toString()); i++) {
			d.waitFor(0.1);
		}
		assertEquals(expected, ((TextView) tab(d, id)).getText().toString());
	}

	@Test
	public void applyForTheFreeTrialThenSwitchOffAndSetTheSchedule() {
		Device d = open("13800000001", "123456");
		tab(d, "btn_apply");
		d.tap("rl_0");
		assertEquals("请先开通安心小号功能", ShadowToast.getTextOfLatestToast());
		tapTab(d, "btn_apply");
		assertEquals("您即将开通安心小号功能（7天），资费为免费。", SavedLogin.text(d, "sim_hint"));
		d.tap("btn_queren");
		awaitTab(d, "safe_num", "17000000001");
		assertTrue(SafeNumMainActivity.hasBill);
		awaitTab(d, "state_text", "已开机");
		tapTab(d, "state_layout");
		awaitTab(d, "state_text", "已关机");
		tapTab(d, "auto_begin_layout");
		assertEquals(AutoActivity.class, d.top().getClass());
		d.tap("state_switch");
		// the time picker, typed in, sets the switch-on time
		d.await("auto_open_time", 10);
		d.tap("auto_open_time");
		d.tap("android:toggle_mode");
		d.type("android:input_hour", "07");
		d.type("android:input_minute", "30");
		d.tap("android:button1");
		assertEquals("07:30", SavedLogin.text(d, "auto_open_time"));
		d.back();
		awaitTab(d, "enable_time", "07:30 - 23:00");
	}

	@Test
	public void extendAndSeeTheRecords() {
		Device d = open("13800000002", "654321");
		awaitTab(d, "limit_time", "有效期至2099-12-31");
		tapTab(d, "pay_delay_layout");
		assertEquals(SafeNumDelayActivity.class, d.top().getClass());
		d.tap("30天");
		d.tap("btn_delay");
		d.tap("btn_queren");
		for (int i = 0; i < 200 && !(d.top() instanceof SafeNumActivity); i++) {
			d.waitFor(0.1);
		}
		awaitTab(d, "limit_time", "有效期至2100-01-30");
		tapTab(d, "record_layout");
		assertEquals(SafeNumRecordActivity.class, d.top().getClass());
		d.await("tv_exp_time", 20);
		for (int i = 0; i < 200 && !" 到 2100-01-30".equals(SavedLogin.text(d, "tv_exp_time")); i++) {
			d.waitFor(0.1);
		}
		assertEquals(" 到 2100-01-30", SavedLogin.text(d, "tv_exp_time"));
	}

	@Test
	public void dialAContactAndTextThroughTheSafeNumber() {
		Device d = open("13800000002", "654321");
		tab(d, "safe_num");
		d.tap("rl_0");
		tapTab(d, "dial");
		assertEquals("请输入拨打号码", ShadowToast.getTextOfLatestToast());
		((TextView) tab(d, "et_contact")).setText("13900000000");
		tab(d, "dial").performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1259020913900000000", call.getDataString());
		d.tap("rl_2");
		AdapterView<?> list = (AdapterView<?>) tab(d, "list_address_book");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		d.settle();
		assertEquals(SafeNumSingleActivity.class, d.top().getClass());
		// the phone's first contact by sort key
		assertEquals("13900000009", SavedLogin.text(d, "singlenum"));
		d.tap("ly_msg");
		d.tap("safenum_msg_send");
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		d.type("safenum_msg_body", "hello");
		d.tap("safenum_msg_send");
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("1259020913900000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	/** The dial list keeps the calls and contacts that hold the number as typed so far. */
	@Test
	public void dialListFollowsTheTypedNumber() {
		Device d = open("13800000002", "654321");
		tab(d, "safe_num");
		d.tap("rl_0");
		AdapterView<?> list = (AdapterView<?>) tab(d, "contactsList");
		d.until(() -> list.getCount() >= 2, 20);
		((TextView) tab(d, "et_contact")).setText("0571");
		d.until(() -> list.getCount() == 1, 10);
		assertEquals(1, list.getCount());
		assertEquals("057188888888", ((com.velnenia.model.Person) list.getItemAtPosition(0)).getPhoneNumber());
	}
}
