/*
 * Click handler that closes the card-check task activity's message dialog; the screen stays open
 * beneath it.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewDialogListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask cardCheckTask;

	BankPayNewDialogListener(
			ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask task) {
		this.cardCheckTask = task;
	}

	public final void onClick(View view) {
		cardCheckTask.activity.messageDialog.dialog.dismiss();
	}
}
