/*
 * Dialog button handler that finishes the activity held by the given init-request task, for
 * whichever button it is attached to.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

final class BankPayClosingListener implements DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.InitRequestTask initRequestTask;

	BankPayClosingListener(ZJ_CHINAMOBILE_PAY_BankPay.InitRequestTask task) {
		this.initRequestTask = task;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		// No check on which button fired, so positive and negative buttons behave the same here.
		this.initRequestTask.activity.finish();
	}
}
