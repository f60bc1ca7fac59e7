/*
 * Click handler that dismisses the activity's message dialog and then finishes the activity
 * itself.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewDismissFinishListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew bankPay;

	BankPayNewDismissFinishListener(ZJ_CHINAMOBILE_PAY_BankPayNew bankPayNew) {
		this.bankPay = bankPayNew;
	}

	public final void onClick(View view) {
		// Dismissing before finish keeps the dialog from being left attached to a finishing
		// window.
		bankPay.messageDialog.dialog.dismiss();
		bankPay.finish();
	}
}
