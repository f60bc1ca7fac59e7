/*
 * Click handler that dismisses the message dialog of the card-check task's activity and does
 * nothing else.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewDialogCancelListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask cardCheckTask;

	BankPayNewDialogCancelListener(
			ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask task) {
		this.cardCheckTask = task;
	}

	public final void onClick(View view) {
		cardCheckTask.activity.messageDialog.dialog.dismiss();
	}
}
