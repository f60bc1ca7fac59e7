package com.jalnovia.zjchinamobile.noclose;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.TopUp;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.R;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.PayRequests;

/** The auto-recharge SDK: its agreement query, bank-card signing, change of amount and cancel. */
@RunWith(AppRunner.class)
public class AutoRechargeTest {

	@After
	public void unpaidAgain() {
		PayRequests.setPaid(false);
	}

	/** A bank-card top-up paid in the cashier, then the agreement it offers: 50 yuan by the bank card, on to the card list. */
	static Device bankCardSigning() throws Exception {
		PayRequests.setPaid(true);
		Device d = TopUp.cashier("13800000001", "123456", "13800000001");
		TopUp.payByBankCard(d, "246810");
		// no agreement yet: the success dialog offers one
		d.await("zjchinamobilepay_alert_positive", 10);
		d.tap("zjchinamobilepay_alert_positive");
		d.await("zjchinamobilenoclose_choicenoteretype_nextbutton", 10);
		d.item("zjchinamobilenoclose_choicenoteretype_listview", 1);
		d.tap("zjchinamobilenoclose_autoamount_50");
		// the list takes the bank card as the way to pay when it draws its rows again: the card's row is checked
		d.until(() -> ((CompoundButton) ((ListView) d.find("zjchinamobilenoclose_choicenoteretype_listview")).getChildAt(1).findViewById(R.id.zjchinamobilenoclose_imageView_03)).isChecked(), 10);
		d.tap("zjchinamobilenoclose_choicenoteretype_nextbutton");
		return d;
	}

	@Test
	public void signsByBankCardFromTheCashiersSuccess() throws Exception {
		Device d = bankCardSigning();
		d.await("zjchinamobilenoclose_yinhangnotere_nextbutton", 10);
		d.item("zjchinamobilenoclose_yinhangkanotere_listview", 0);
		// taps within 300 ms of the last one are ignored
		d.waitFor(0.4);
		d.tap("zjchinamobilenoclose_yinhangnotere_nextbutton");
		d.await("zjchinamobilepay_et_msg", 10);
		d.type("zjchinamobilepay_et_msg", "246810");
		TopUp.awaitCode(d);
		d.tap("zjchinamobilepay_pay_submit");
		assertEquals("绑定充值金额：50元", TopUp.shown(d, "zjchinamobilepay_tv_noteamount"));
		assertEquals("绑定银行卡号：****   ****   ****   3445", TopUp.shown(d, "zjchinamobilepay_tv_notecardno"));
	}

	/** Back from the SMS code screen of a new card: the card's data is filled in again, and what the user edits then stays when the app comes back from home. */
	@Test
	public void editsOfANewCardStayWhenTheAppComesBack() throws Exception {
		Device d = bankCardSigning();
		d.await("zjchinamobilenoclose_yinlianpay_addback", 10);
		d.tap("zjchinamobilenoclose_yinlianpay_addback");
		assertEquals("13900000009", TopUp.editNewCardAcrossHome(d));
	}

	@Test
	public void changesTheAmountThenCancels() throws Exception {
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		((CompoundButton) d.await("login_auto", 10)).setChecked(true);
		d.type("login_user", "13800000002");
		d.type("login_password", "654321");
		d.tap("login_submit");
		d.await("btn_update_later", 10).performClick();
		// the service tab takes its entries as the main screen starts: the app's defaults on the
		// first start, the server's entrances (充值宝 among them) kept for the next one
		d.until(() -> PrefsHelper.getString2(d.top(), "newmaindata", "spenter", "").contains("充值宝"), 20);
		String first = PrefsHelper.getString2(d.top(), "user", "session", "");
		d.restart();
		// signed in again by auto login
		d.until(() -> d.top() instanceof NewMainActivity && !PrefsHelper.getString2(d.top(), "user", "session", "").equals(first) && Device.answered(d.top()), 20);
		open(d);
		assertEquals("50元", TopUp.shown(d, "zjchinamobilenoclose_amount"));
		d.tap("zjchinamobilenoclose_yinhangkanoteretype_updatabutton");
		d.await("zjchinamobilenoclose_updatanotere_updatabutton", 10);
		d.tap("zjchinamobilenoclose_autoamount_100");
		d.tap("zjchinamobilenoclose_updatanotere_updatabutton");
		assertEquals("您已经成功修改自动充值的金额！", TopUp.shown(d, "zjchinamobilenoclose_alert_message"));
		d.tap("zjchinamobilenoclose_alert_positive");
		open(d);
		assertEquals("100元", TopUp.shown(d, "zjchinamobilenoclose_amount"));
		d.tap("zjchinamobilenoclose_yinhangkanoteretype_canclebutton");
		assertEquals("取消充值宝，将不再为您自动充值！", TopUp.shown(d, "zjchinamobilenoclose_alert_message"));
		d.tap("zjchinamobilenoclose_alert_positive");
		d.until(() -> "您已经成功取消充值宝功能，请您及时充值以免停机！".equals(((TextView) d.find("zjchinamobilenoclose_alert_message")).getText().toString()), 10);
		assertEquals("您已经成功取消充值宝功能，请您及时充值以免停机！", TopUp.shown(d, "zjchinamobilenoclose_alert_message"));
	}

	/** Opens the SDK as a person does: the service tab's "handle" grid, its 充值宝 entry (the account's order, OpAutoRecharge.do). */
	private static void open(Device d) {
		while (!(d.top() instanceof NewMainActivity)) {
			d.back();
		}
		d.tap("main_tab_server");
		d.tap("tv_handle");
		GridView grid = (GridView) d.find("gv_handle");
		assertEquals("充值宝", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.tv_name)).getText().toString());
		d.item("gv_handle", 4);
		d.await("zjchinamobilenoclose_titleCenterView", 10);
		// the agreement's screen comes with the answer of its query
		d.await("zjchinamobilenoclose_amount", 10);
	}
}
