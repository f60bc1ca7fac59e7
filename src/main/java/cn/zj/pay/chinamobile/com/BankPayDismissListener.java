/*
 * Dialog button handler that closes the pay-submit task's activity on any press of the button it
 * is set on.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayDismissListener implements DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask paySubmitTask;

	BankPayDismissListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask task) {
		this.paySubmitTask = task;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// Only finish is called; the dialog goes away along with its owning activity.
		this.paySubmitTask.activity.finish();
	}
}
