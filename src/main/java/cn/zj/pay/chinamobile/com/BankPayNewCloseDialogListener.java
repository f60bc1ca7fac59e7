/*
 * Click handler that only dismisses the retry dialog of the card-check task's activity, leaving
 * the activity itself open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewCloseDialogListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask cardCheckTask;

	BankPayNewCloseDialogListener(
			ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask task) {
		this.cardCheckTask = task;
	}

	public final void onClick(View view) {
		cardCheckTask.activity.retryDialog.dialog.dismiss();
	}
}
