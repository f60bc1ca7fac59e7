/*
 * Dialog button handler tied to an init-request task; pressing the button finishes that task's
 * activity, regardless of the button index.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayExitDialogListener implements DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.InitRequestTask initRequestTask;

	BankPayExitDialogListener(ZJ_CHINAMOBILE_PAY_BankPay.InitRequestTask task) {
		this.initRequestTask = task;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// The activity reference is taken from the task at click time, not when the listener was
		// built.
		this.initRequestTask.activity.finish();
	}
}
