/*
 * Dialog button handler that ends the pay-submit task's activity when pressed, ignoring which
 * button index the dialog reports.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayConfirmListener implements
		DialogInterface.OnClickListener {

	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask paySubmitTask;

	BankPayConfirmListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask task) {
		this.paySubmitTask = task;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		// Finishing the activity also tears down the dialog it owns, so no explicit dismiss is
		// made.
		this.paySubmitTask.activity.finish();
	}
}
