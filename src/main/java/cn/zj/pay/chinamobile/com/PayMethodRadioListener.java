/*
 * Switches the bank-pay form between debit-card and credit-card entry when the radio selection
 * changes. It sets retryCount, which the confirm listener reads as the pay method (0 debit, 1
 * credit). It then shows the matching layout, hides the other, and empties the hidden form's
 * inputs.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.RadioGroup;

import com.jalnovia.zjchinamobile.uitl.MResource;

// 支付方式切换事件处理
final class PayMethodRadioListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	PayMethodRadioListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	// 切换支付方式
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkId) {
		System.out.println("Checkedid" + checkId);
		if (payActivity.bankCardRadio.getId() == checkId) {
			payActivity.retryCount = 0;
			payActivity.findViewById(
					MResource.getIdByName(payActivity.getApplication(), "id",
							"zjchinamobilepay_crditlayout")).setVisibility(
					View.GONE);
			payActivity.findViewById(
					MResource.getIdByName(payActivity.getApplication(), "id",
							"zjchinamobilepay_banklayout")).setVisibility(
					View.VISIBLE);
			// Choosing debit empties all three credit fields, so switching back to credit starts
			// blank.
			payActivity.creditEdit.setText(null);
			payActivity.expireDateEdit.setText(null);
			payActivity.safeCodeEdit.setText(null);
		} else if (payActivity.creditRadio.getId() == checkId) {
			payActivity.retryCount = 1;
			payActivity.findViewById(
					MResource.getIdByName(payActivity.getApplication(), "id",
							"zjchinamobilepay_banklayout")).setVisibility(
					View.GONE);
			payActivity.findViewById(
					MResource.getIdByName(payActivity.getApplication(), "id",
							"zjchinamobilepay_crditlayout")).setVisibility(
					View.VISIBLE);
			// Choosing credit empties the debit card field, so the debit path finds it empty if
			// chosen again.
			payActivity.bankCardEdit.setText(null);
		}
	}
}
