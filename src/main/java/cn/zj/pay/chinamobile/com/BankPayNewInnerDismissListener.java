/*
 * Click handler reached through a card-check task; it dismisses that task's activity message
 * dialog and leaves the activity running.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankPayNewInnerDismissListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask cardCheckTask;

	BankPayNewInnerDismissListener(
			ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask task) {
		this.cardCheckTask = task;
	}

	public final void onClick(View view) {
		this.cardCheckTask.activity.messageDialog.dialog.dismiss();
	}
}
