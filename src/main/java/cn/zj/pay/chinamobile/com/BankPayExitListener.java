package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

/**
 * Dialog button handler that finishes the pay-submit task's activity; the dialog and button index
 * play no part in the outcome.
 */
final class BankPayExitListener implements
		DialogInterface.OnClickListener {

	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask paySubmitTask;

	BankPayExitListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask task) {
		this.paySubmitTask = task;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		// Same effect as the other pay-submit dialog handlers: the screen is finished outright.
		this.paySubmitTask.activity.finish();
	}
}
