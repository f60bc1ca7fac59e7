package cn.zj.pay.chinamobile.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.PayRequests;

/** The cashier that a top-up opens, against the payment gateway stand-in. */
@RunWith(AppRunner.class)
public class CashierTest {

	@After
	public void unpaidAgain() {
		PayRequests.setPaid(false);
	}

	@Test
	public void bankCardPaymentRefusesAWrongSmsCodeAndStaysUnpaid() throws Exception {
		double before = TopUp.balance("13800000001");
		Device d = TopUp.cashier("13800000001", "123456", "13800000001");
		assertEquals("49.80", TopUp.shown(d, "zjchinamobilepay_appnew_zhifujine_text"));
		assertNotNull(d.find("和包支付"));
		d.item("zjchinamobilepay_appnew_listview", 3);
		d.tap("zjchinamobilepay_appnew_button");
		// the account's bound card, by its last digits
		assertEquals("3445", TopUp.shown(d, "zjchinamobilepay_textview_02_02"));
		d.tap("zjchinamobilepay_yinlianpay_button2");
		d.await("zjchinamobilepay_et_msg", 10);
		d.type("zjchinamobilepay_et_msg", "111111");
		TopUp.awaitCode(d);
		d.tap("zjchinamobilepay_pay_submit");
		assertEquals("短信验证码错误，请重新输入", TopUp.shown(d, "zjchinamobilepay_alert_title"));
		// the dialog takes the touches and back does not close it; its button leaves the cashier, unpaid
		d.back();
		assertEquals("短信验证码错误，请重新输入", TopUp.shown(d, "zjchinamobilepay_alert_title"));
		d.tap("zjchinamobilepay_alert_positive");
		assertEquals(com.velnenia.activity.PaymentActivity.class, d.top().getClass());
		assertEquals(before, TopUp.balance("13800000001"), 0.001);
	}

	@Test
	public void aPaymentThatTheTestMakesPaidTopsUpTheBalance() throws Exception {
		double before = TopUp.balance("13800000002");
		PayRequests.setPaid(true);
		Device d = TopUp.cashier("13800000002", "654321", "13800000002");
		TopUp.payByBankCard(d, "246810");
		assertEquals("支付成功", TopUp.shown(d, "zjchinamobilepay_alert_title"));
		// the gateway tells the business server of the payment on a thread of its own
		d.until(() -> {
			try {
				return Math.abs(TopUp.balance("13800000002") - (before + 50)) < 0.001;
			} catch (Exception e) {
				return false;
			}
		}, 10);
		assertEquals(before + 50, TopUp.balance("13800000002"), 0.001);
	}

	/** Back from the SMS code screen of a new card: the card's data is filled in again, and what the user edits then stays when the app comes back from home. */
	@Test
	public void editsOfANewCardStayWhenTheAppComesBack() throws Exception {
		Device d = TopUp.cashier("13800000001", "123456", "13800000001");
		d.item("zjchinamobilepay_appnew_listview", 3);
		d.tap("zjchinamobilepay_appnew_button");
		d.await("zjchinamobilepay_yinlianpay_button1", 10);
		d.tap("zjchinamobilepay_yinlianpay_button1");
		assertEquals("13900000009", TopUp.editNewCardAcrossHome(d));
	}

	@Test
	public void wechatAndAlipayHandOffsComeBackUnpaid() throws Exception {
		Device d = TopUp.cashier("13800000001", "123456", "13800000001");
		d.item("zjchinamobilepay_appnew_listview", 2);
		d.tap("zjchinamobilepay_appnew_button");
		assertEquals("请安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// the pay button ignores a second press within five seconds
		d.waitFor(5.2);
		d.item("zjchinamobilepay_appnew_listview", 0);
		d.tap("zjchinamobilepay_appnew_button");
		assertEquals("用户取消支付", TopUp.shown(d, "zjchinamobilepay_alert_title"));
	}
}
