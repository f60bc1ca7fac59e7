package cn.zj.pay.chinamobile.com;

import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;

import java.lang.reflect.Field;
import java.util.Map;

/** The way to the cashier as a person goes it: start, log in, the home's top-up entry, an order. */
public final class TopUp {
	private TopUp() {
	}

	/** Logs in, orders a top-up of 50 for the number and waits for the cashier's pay methods. */
	public static Device cashier(String user, String password, String number) throws Exception {
		// A new start of the app begins with no earlier click: the tests share one process and clock.
		Field last = com.jalnovia.zjchinamobile.uitl.buttonUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0L);
		Device d = login(user, password);
		d.tap("充值交费");
		d.await("btn_charge", 5);
		d.type("et_charge_phone", number);
		d.tap("btn_charge");
		d.await("zjchinamobilepay_textview_01", 10);
		return d;
	}

	/** Starts the app, passes the guide, logs in with the login screen and declines the update offer that it covered. */
	public static Device login(String number, String password) {
		Device d = new Device();
		d.start();
		d.await("guide_start", 20);
		d.tap("guide_start");
		d.await("login_user", 10);
		d.type("login_user", number);
		d.type("login_password", password);
		d.tap("login_submit");
		// the main screen, signed in: its start after a login ends with the message centre's pull for the number
		d.until(() -> d.top() instanceof NewMainActivity && PrefsHelper.getInt(d.top(), "message_center", "unread_" + number, -1) >= 0, 20);
		d.await("btn_update_later", 10).performClick();
		return d;
	}

	/** In the cashier: the bound bank card, paid with the SMS code. */
	public static void payByBankCard(Device d, String smsCode) throws Exception {
		d.item("zjchinamobilepay_appnew_listview", 3);
		d.tap("zjchinamobilepay_appnew_button");
		d.await("zjchinamobilepay_yinlianpay_button2", 10);
		d.tap("zjchinamobilepay_yinlianpay_button2");
		d.await("zjchinamobilepay_et_msg", 10);
		d.type("zjchinamobilepay_et_msg", smsCode);
		awaitCode(d);
		d.tap("zjchinamobilepay_pay_submit");
	}

	/**
	 * Waits until the stand-in gateway has sent an SMS code (the code screen asks for one as it
	 * opens), then for the 300 ms in which the screen ignores another tap (buttonUtils).
	 */
	@SuppressWarnings("unchecked")
	public static void awaitCode(Device d) throws Exception {
		Field codes = stubserver.PayRequests.class.getDeclaredField("smsCodes");
		codes.setAccessible(true);
		Map<String, String> sent = (Map<String, String>) codes.get(AppRunner.server().area(stubserver.PayRequests.class));
		d.until(() -> !sent.isEmpty(), 10);
		d.waitFor(0.4);
	}

	/**
	 * On an add-card screen: a debit card filled in, on to the SMS code screen and back, where the
	 * card's data is filled in again; the phone number edited, the app left for home and opened
	 * again. Returns the phone number then shown.
	 */
	public static String editNewCardAcrossHome(Device d) {
		d.await("zjchinamobilepay_addcard_next", 10);
		// the screen ignores a tap within 300 ms of the last one (buttonUtils)
		d.waitFor(0.4);
		d.tap("zjchinamobilepay_bt_backcard");
		d.type("zjchinamobilepay_bank_edit", "6222020200112233008");
		d.type("zjchinamobilepay_cardname_edit", "张三");
		d.type("zjchinamobilepay_cardID_edit", "330102199001011234");
		d.type("zjchinamobilepay_phone_edit", "13800000001");
		d.waitFor(0.4);
		d.tap("zjchinamobilepay_addcard_next");
		d.await("zjchinamobilepay_et_msg", 10);
		d.back();
		org.junit.Assert.assertEquals("13800000001", shown(d, "zjchinamobilepay_phone_edit"));
		d.type("zjchinamobilepay_phone_edit", "13900000009");
		d.home();
		d.reopen();
		return shown(d, "zjchinamobilepay_phone_edit");
	}

	public static String shown(Device d, String id) {
		return ((TextView) d.await(id, 10)).getText().toString();
	}

	/** The balance that the stand-in business server keeps for the number. */
	@SuppressWarnings("unchecked")
	public static double balance(String number) throws Exception {
		Field accounts = stubserver.StubServer.class.getDeclaredField("accounts");
		accounts.setAccessible(true);
		Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) accounts.get(AppRunner.server());
		return ((Number) all.get(number).get("balance")).doubleValue();
	}
}
