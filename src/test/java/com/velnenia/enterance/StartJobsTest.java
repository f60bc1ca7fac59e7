package com.velnenia.enterance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.FlowPackageQueryActivity;
import com.velnenia.activity.NewLogoActivity;
import com.velnenia.activity.QueryAccountBillActivity;
import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: splash with a stored advert, guide, main screen; pull to refresh; a deep link through
 * H5LogoActivity.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

	/** First start through the guide: the login screen that the home's session check opens is on top, over its update offer. */
	static Device firstStart() {
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.until(() -> d.top() instanceof com.velnenia.activity.NewLoginActivity, 10);
		return d;
	}

	/** Logs in on the login screen that is on top, then declines the update offer that it covered. */
	static void login(Device d, String number, String password) {
		d.type("login_user", number);
		d.type("login_password", password);
		d.tap("login_submit");
		d.await("btn_update_later", 10).performClick();
		d.await("login_num", 10);
	}

	@Test
	public void laterStartShowsTheStoredAdvertWithCountdownThenTheMainScreen() throws Exception {
		Device d = firstStart();
		// the home's adverts are stored; the next start's splash loads the start advert's picture
		assertTrue(PrefsHelper.getString2(RuntimeEnvironment.getApplication(), "advert", "being3Url", "").endsWith("/img/s3.png"));
		d.restart();
		// past the splash, which loaded the picture
		awaitTop(d, NewMainActivity.class);
		d.restart();
		assertEquals(NewLogoActivity.class, d.top().getClass());
		assertEquals(View.VISIBLE, d.await("logo_skip", 3).getVisibility());
		d.until(() -> ((TextView) d.find("logo_second")).getText().length() > 0, 10);
		assertTrue(((TextView) d.find("logo_second")).getText().length() > 0);
		d.tap("logo_skip");
		assertFalse(d.top() instanceof NewLogoActivity);
		assertTrue(NewMainActivity.instance != null && !NewMainActivity.instance.isFinishing());
	}

	@Test
	public void pullToRefreshLoadsTheHomeAgain() {
		Device d = firstStart();
		d.back();
		d.await("btn_update_later", 10).performClick();
		PrefsHelper.putString(d.top(), "newmaindata", "spadvert", "");
		PrefsHelper.putString(d.top(), "newmaindata", "spenter", "");
		d.drag("ptr_frame", "50,10 50,90");
		for (int i = 0; i < 100 && !(PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("querylist")
				&& PrefsHelper.getString2(d.top(), "newmaindata", "spadvert", "").contains("\"position\":1")); i++) {
			d.waitFor(0.1);
		}
		assertTrue(PrefsHelper.getString2(d.top(), "newmaindata", "spadvert", "").contains("\"position\":1"));
		assertTrue(PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("querylist"));
	}

	@Test
	public void deepLinkLogsInWithItsTokenAndOpensItsTarget() {
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "sp", "guide", "1");
		Device d = new Device();
		d.link("businesshall://open?addr=com.velnenia.activity.QueryAccountBillActivity&type=&token=T13800000002&advert=1");
		assertEquals(QueryAccountBillActivity.class, awaitTop(d, QueryAccountBillActivity.class).getClass());
		assertEquals("13800000002", PrefsHelper.getString2(d.top(), "user", "account", ""));
		// the bill of the link's account, loaded with its session
		for (int i = 0; i < 100 && !d.show().contains("tv_bill_package: 4G飞享套餐18元"); i++) {
			d.waitFor(0.1);
		}
		assertTrue(d.show(), d.show().contains("tv_bill_package: 4G飞享套餐18元"));
	}

	@Test
	public void deepLinkWhoseTypeHoldsNoValueStillOpensItsTarget() {
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "sp", "guide", "1");
		Device d = new Device();
		d.link("businesshall://open?addr=com.velnenia.activity.QueryAccountBillActivity&type=bill&token=T13800000002");
		assertEquals(QueryAccountBillActivity.class, awaitTop(d, QueryAccountBillActivity.class).getClass());
	}

	/** The allowances screen shows the server's message when the server refuses the query. */
	@Test
	public void refusedAllowanceQueryShowsTheServersMessage() {
		Device d = firstStart();
		login(d, "13800000001", "123456");
		awaitTop(d, NewMainActivity.class);
		d.tap("main_tab_server");
		awaitRows(d, "gv_query", 2);
		// a random code of a login that the server does not know, so it refuses the signature
		PrefsHelper.putString(d.top(), "user", "rondomcode", "000000");
		ShadowToast.reset();
		d.item("gv_query", 1);
		assertEquals(FlowPackageQueryActivity.class, awaitTop(d, FlowPackageQueryActivity.class).getClass());
		d.until(() -> Device.answered(d.top()), 10);
		assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
	}

	/** Lets time pass until a screen of the class is on top, at most 20 s, and returns the top. */
	public static android.app.Activity awaitTop(Device d, Class<?> screen) {
		for (int i = 0; i < 200 && d.top().getClass() != screen; i++) {
			d.waitFor(0.1);
		}
		return d.top();
	}

	/** Lets time pass until the list or grid holds the given rows, at most 20 s. */
	private static void awaitRows(Device d, String id, int rows) {
		for (int i = 0; i < 200 && (((android.widget.AdapterView<?>) d.find(id)).getCount() < rows); i++) {
			d.waitFor(0.1);
		}
	}

	/** Opens a screen from the tab and comes back: the tap's target is on top, then the main screen. */
	private static void opens(Device d, Runnable tap, Class<?> screen) {
		tap.run();
		assertEquals(screen, awaitTop(d, screen).getClass());
		// its loads answered: a back while one shows its waiting dialog closes the dialog
		d.until(() -> Device.answered(d.top()), 10);
		d.back();
		assertEquals(NewMainActivity.class, awaitTop(d, NewMainActivity.class).getClass());
	}

	@Test
	public void switchesTheFourTabsAndOpensAScreenFromEach() {
		Device d = firstStart();
		login(d, "13800000001", "123456");
		awaitTop(d, NewMainActivity.class);
		ViewPager pager = (ViewPager) d.find("main_pager");
		opens(d, () -> d.tap("ly_balance"), com.velnenia.activity.PaymentActivity.class);
		d.tap("main_tab_server");
		assertEquals(1, pager.getCurrentItem());
		awaitRows(d, "gv_query", 2);
		opens(d, () -> d.item("gv_query", 1), FlowPackageQueryActivity.class);
		d.tap("main_tab_find");
		assertEquals(2, pager.getCurrentItem());
		awaitRows(d, "lv_huodong", 3);
		opens(d, () -> d.item("lv_huodong", 1), ScoreQueryNewActivity.class);
		d.tap("main_tab_me");
		assertEquals(3, pager.getCurrentItem());
		opens(d, () -> d.tap("item_billsearch"), QueryAccountBillActivity.class);
		d.tap("main_tab_home");
		assertEquals(0, pager.getCurrentItem());
	}
}
