/*
 * Dialog button handler that finishes the activity owning the given pay-submit task, whatever
 * button index arrives.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayCloseListener implements DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask paySubmitTask;

	BankPayCloseListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask task) {
		this.paySubmitTask = task;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// The which argument is ignored, so any button wired to this listener closes the screen.
		this.paySubmitTask.activity.finish();
	}
}
