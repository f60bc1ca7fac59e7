package com.velnenia.activity;

import static com.velnenia.activity.SavedLogin.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home's balance shortcut opens the top-up; the order goes to the cashier as its "test" extra. */
@RunWith(AppRunner.class)
public class PaymentTest {

	@Test
	public void topUpOwnAndOtherNumberHandsTheOrderToTheCashier() {
		Device d = SavedLogin.start();
		d.tap("ly_balance");
		d.await("tv_charge_score", 5);
		assertEquals(PaymentActivity.class, d.top().getClass());
		assertTrue(SavedLogin.awaitText(d, "tv_charge_balance").endsWith("元"));
		assertEquals("49.80元", text(d, "tv_charge_payamount"));

		d.type("et_charge_phone", "1380000");
		d.tap("btn_charge");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		d.type("et_charge_phone", "");
		d.tap("btn_money30");
		d.tap("btn_charge");
		d.until(() -> d.top() instanceof ZJ_CHINAMOBILE_PAY_mainactivity, 10);
		assertEquals(ZJ_CHINAMOBILE_PAY_mainactivity.class, d.top().getClass());
		String order = d.top().getIntent().getStringExtra("test");
		assertTrue(order, order.contains("\"AccountCode\":\"" + SavedLogin.NUMBER + "\"") && order.contains("\"ChargeAmount\":\"30.00\""));
	}

	/** The gateway's notice of a paid order tops up the balance and adds a charge record. */
	@Test
	public void paidTopUpShowsInBalanceAndRecords() throws Exception {
		Device d = SavedLogin.start();
		d.tap("ly_balance");
		d.await("tv_charge_score", 5);
		double before = Double.parseDouble(SavedLogin.awaitText(d, "tv_charge_balance").replace("元", ""));
		d.tap("btn_money20");
		d.tap("btn_charge");
		d.until(() -> d.top() instanceof ZJ_CHINAMOBILE_PAY_mainactivity, 10);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"OrderId\":\"(\\w+)\"").matcher(d.top().getIntent().getStringExtra("test"));
		assertTrue(m.find());
		// as the payment gateway stand-in reports a paid order (only tests may)
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRunner.URL + "/PayNotify.do?Status=0&OrderId=" + m.group(1)).openConnection();
		assertEquals(200, c.getResponseCode());
		// the cashier's ways to pay come with its query, whose loading dialog takes the touches till then
		d.await("zjchinamobilepay_textview_01", 10);
		d.tap("zjchinamobilepay_titleLeftButton");
		assertEquals(PaymentActivity.class, d.top().getClass());
		d.tap("tv_charge_record");
		d.await("textView_amount", 5);
		assertEquals("20.00元", text(d, "textView_amount"));
		d.tap("tv_commonback");
		d.tap("tv_commonback");
		d.tap("ly_fee");
		d.await("tv_bill_balance", 5);
		assertEquals(before + 20, Double.parseDouble(SavedLogin.awaitText(d, "tv_bill_balance").replace("元", "")), 0.001);
	}

	/** A top-up of 100 for 13800000002 from the home's balance entry, at the dialog that asks to confirm the number. */
	static Device otherNumberOrder() {
		Device d = SavedLogin.start();
		d.tap("ly_balance");
		d.await("tv_charge_score", 5);
		d.type("et_charge_phone", "13800000002");
		d.tap("btn_money100");
		d.tap("btn_charge");
		d.await("update_tv_stands", 3);
		return d;
	}

	@Test
	public void otherNumberIsConfirmedFirst() {
		Device d = otherNumberOrder();
		assertEquals("您正在为13800000002充值100元，请确认号码无误。", text(d, "update_tv_stands"));
		d.tap("btn_update_now");
		d.until(() -> d.top() instanceof ZJ_CHINAMOBILE_PAY_mainactivity, 10);
		String order = d.top().getIntent().getStringExtra("test");
		assertTrue(order, order.contains("\"AccountCode\":\"13800000002\"") && order.contains("\"PayAmount\":\"99.50\""));
	}

	@Test
	public void chargeRecordsByMonth() {
		Device d = SavedLogin.start();
		d.tap("ly_balance");
		d.await("tv_charge_record", 5);
		d.tap("tv_charge_record");
		d.await("textView_amount", 5);
		assertEquals(ChargeRecordActivity.class, d.top().getClass());
		assertEquals("50.00元", text(d, "textView_amount"));
		assertEquals("您本月的充值记录", text(d, "chargeRecord_topic"));
		// the record of 40 days back, under its month's tab
		java.util.Calendar now = java.util.Calendar.getInstance(), then = java.util.Calendar.getInstance();
		then.add(java.util.Calendar.DAY_OF_MONTH, -40);
		d.tap("btn_" + (now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) - then.get(java.util.Calendar.YEAR) * 12 - then.get(java.util.Calendar.MONTH)) + "_charge_record");
		d.until(() -> "100.00元".equals(text(d, "textView_amount")), 10);
		assertEquals("100.00元", text(d, "textView_amount"));
	}

	/** A top-up order that cannot reach the server closes its waiting dialog again. */
	@Test
	public void unreachableOrderClosesTheWaitingDialog() {
		Device d = otherNumberOrder();
		String baseUrl = AppConfig.baseUrl;
		try {
			// nothing listens on this port
			AppConfig.baseUrl = "http://127.0.0.1:1/";
			d.tap("btn_update_now");
			d.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing(), 10);
		} finally {
			AppConfig.baseUrl = baseUrl;
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(PaymentActivity.class, d.top().getClass());
	}
}
