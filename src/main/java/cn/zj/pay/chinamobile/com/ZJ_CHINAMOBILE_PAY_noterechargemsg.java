/*
 * Confirmation screen shown after auto-recharge activation succeeds. onCreate installs a custom
 * title bar, wires the top-left and bottom back buttons to close listeners, and fills three text
 * views: masked bank card number, masked phone number and recharge amount. All values come from
 * static fields on other activities, so those must be set before this screen is created.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_noterechargemsg extends Activity {

	private TextView accountCardText;// 绑定银行卡的卡号
	private TextView phoneText;// 缴费手机账户
	private TextView amountText;// 缴费金额
	private Button backButton;// 返回按钮
	private ImageButton titleLeftButton;// 顶部返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, or Android rejects
		// the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_noterechargemsg"));
		// The title layout can only be applied after the content view is set, which is why it
		// follows it.
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		TextView titleText = (TextView) this.findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		// The title text reads that the never-stop service was opened successfully.
		titleText.setText("永不停机开通成功");
		this.titleLeftButton = (ImageButton) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_titleLeftButton"));
		this.titleLeftButton
				.setOnClickListener(new NoteRechargeMsgFinishListener(this));
		this.accountCardText = (TextView) this.findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_tv_notecardno"));
		this.phoneText = (TextView) this.findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_tv_notephone"));
		this.amountText = (TextView) this.findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_tv_noteamount"));
		this.backButton = (Button) this.findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_pay_bt_noteback"));
		this.backButton.setOnClickListener(new NoteRechargeMsgCloseListener(this));
		// With no stored card tail, the last four characters of AddBankCard.bankCardNo are shown;
		// a 16-digit number gives substring(12, 16). A number shorter than four characters throws
		// StringIndexOutOfBoundsException.
		if (ZJ_CHINAMOBILE_PAY_noterecharge.selectedCardTail == null) {
			accountCardText.setText("绑定银行卡号："
					+ "****   ****   ****   "
					+ ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardNo
							.substring(ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardNo
									.length() - 4, ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardNo
									.length()));
		} else {
			// When noterecharge supplied a card tail, it is appended as is behind the masked
			// groups.
			accountCardText.setText("绑定银行卡号："
					+ "****   ****   ****   "
					+ ZJ_CHINAMOBILE_PAY_noterecharge.selectedCardTail);
		}
		// The phone number keeps its first three and last four of eleven characters, e.g.
		// "12345678901" shows as "123****8901"; a value shorter than 11 characters throws.
		phoneText.setText("绑定手机号码："
				+ ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(0, 3)
				+ "****"
				+ ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(7, 11));
		// The amount is shown exactly as stored, followed by the yuan sign.
		amountText.setText("绑定充值金额：" + ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount
				+ "元");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key finishes the screen and returns true so the event is consumed; other keys go to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
