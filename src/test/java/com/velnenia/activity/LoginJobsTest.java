package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.StartJobsTest;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Login with number and password from the Me tab, with the code's messages for a missing number
 * and a wrong password.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

	/**
	 * First start through the guide; the home's session check opens the login screen over its update
	 * offer: back, the offer declined, and the login screen again from the Me tab, on top.
	 */
	private static Device firstStart() {
		Device d = SavedLogin.firstStart();
		d.tap("main_tab_me");
		d.tap("tv_loginin");
		return d;
	}

	private static void submit(Device d, String number, String password) {
		d.type("login_user", number);
		d.type("login_password", password);
		android.app.Activity login = d.top();
		d.tap("login_submit");
		// the login's requests (its nonce, then the login) are answered: a message, or the screen it opens
		d.until(() -> Device.answered(login), 10);
	}

	private static String pref(String key) {
		return PrefsHelper.getString2(RuntimeEnvironment.getApplication(), "user", key, "");
	}

	@Test
	public void loginFromTheMeTabRefusesAWrongPasswordThenLogsIn() {
		Device d = firstStart();
		d.back();
		d.tap("main_tab_me");
		d.tap("tv_loginin");
		assertEquals(NewLoginActivity.class, d.top().getClass());
		submit(d, "", "123456");
		assertEquals(d.top().getString(com.example.businesshall.R.string.login_empty_number), ShadowToast.getTextOfLatestToast());
		submit(d, "13800000001", "654321");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(NewLoginActivity.class, d.top().getClass());
		submit(d, "13800000001", "123456");
		assertEquals(NewMainActivity.class, d.top().getClass());
		assertEquals("13800000001", ((TextView) d.await("login_num", 5)).getText().toString());
		assertEquals("三星", ((TextView) d.find("tv_mystar")).getText().toString());
	}

	/** 2010 to 10086 resets the password; its answer in the inbox logs in, and the old password is refused after. */
	@Test
	public void smsRandomPasswordLogsInAndTheOldOneIsRefused() {
		Device d = firstStart();
		d.type("login_user", "13800000001");
		d.tap("login_sms");
		d.tap("btn_send");
		StartJobsTest.awaitTop(d, NewMainActivity.class);
		d.tap("main_tab_me");
		assertEquals("13800000001", SavedLogin.awaitText(d, "login_num"));
		d.tap("tv_loginout");
		d.await("tv_loginin", 10);
		d.tap("tv_loginin");
		submit(d, "13800000001", "123456");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFromAScreenThatNeedsItGoesOnToThatScreen() {
		Device d = firstStart();
		d.back();
		d.tap("main_tab_me");
		d.tap("item_billsearch");
		assertEquals(NewLoginActivity.class, d.top().getClass());
		submit(d, "13800000001", "123456");
		assertEquals(QueryAccountBillActivity.class, StartJobsTest.awaitTop(d, QueryAccountBillActivity.class).getClass());
		assertEquals("4G飞享套餐58元", SavedLogin.awaitText(d, "tv_bill_package"));
	}

	@Test
	public void autoLoginSignsInAgainOnTheNextStart() throws Exception {
		Device d = firstStart();
		((CheckBox) d.find("login_auto")).setChecked(true);
		submit(d, "13800000001", "123456");
		StartJobsTest.awaitTop(d, NewMainActivity.class);
		String first = pref("session");
		assertFalse(first.isEmpty());
		d.restart();
		StartJobsTest.awaitTop(d, NewMainActivity.class);
		for (int i = 0; i < 200 && pref("session").equals(first); i++) {
			d.waitFor(0.1);
		}
		assertNotEquals(first, pref("session"));
		d.tap("main_tab_me");
		assertEquals("13800000001", SavedLogin.awaitText(d, "login_num"));
	}

	@Test
	public void anExpiredSessionLogsInSilentlyAndTheScreenLoads() {
		Device d = firstStart();
		submit(d, "13800000001", "123456");
		StartJobsTest.awaitTop(d, NewMainActivity.class);
		String first = pref("session");
		AppRunner.server().expireSessions();
		d.tap("main_tab_me");
		d.tap("item_billsearch");
		assertEquals("4G飞享套餐58元", SavedLogin.awaitText(d, "tv_bill_package"));
		assertEquals(QueryAccountBillActivity.class, d.top().getClass());
		assertNotEquals(first, pref("session"));
	}

	@Test
	public void logoutFromTheMeTabKeepsTheRememberedPasswordForTheForm() {
		Device d = firstStart();
		((CheckBox) d.find("login_remember")).setChecked(true);
		submit(d, "13800000001", "123456");
		StartJobsTest.awaitTop(d, NewMainActivity.class);
		d.tap("main_tab_me");
		d.tap("tv_loginout");
		assertEquals("", pref("session"));
		assertTrue(d.await("tv_loginin", 10).isShown());
		d.tap("tv_loginin");
		assertEquals(NewLoginActivity.class, d.top().getClass());
		assertEquals("13800000001", SavedLogin.text(d, "login_user"));
		assertEquals("123456", SavedLogin.text(d, "login_password"));
	}
}
