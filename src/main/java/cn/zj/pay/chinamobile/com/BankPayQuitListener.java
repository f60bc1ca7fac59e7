/*
 * Dialog button handler that finishes the pay-submit task's activity for any button index it
 * receives.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayQuitListener implements
		DialogInterface.OnClickListener {

	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask paySubmitTask;

	BankPayQuitListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask task) {
		this.paySubmitTask = task;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.paySubmitTask.activity.finish();
	}
}
