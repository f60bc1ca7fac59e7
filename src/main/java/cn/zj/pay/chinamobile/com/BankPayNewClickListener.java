/*
 * Click handler that calls returnToMain on the bank-pay activity it holds whenever its view is
 * tapped.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewClickListener implements android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew bankPay;

	BankPayNewClickListener(ZJ_CHINAMOBILE_PAY_BankPayNew bankPayNew) {
		this.bankPay = bankPayNew;
	}

	public final void onClick(View view) {
		this.bankPay.returnToMain();
	}
}
