/*
 * Click handler that closes the bank-pay activity's message dialog while keeping the screen open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewDismissListener implements android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew bankPay;

	BankPayNewDismissListener(ZJ_CHINAMOBILE_PAY_BankPayNew bankPayNew) {
		this.bankPay = bankPayNew;
	}

	public final void onClick(View view) {
		bankPay.messageDialog.dialog.dismiss();
	}
}
