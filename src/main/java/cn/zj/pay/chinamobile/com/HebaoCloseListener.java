/*
 * Click handler for a Hebao request task: it dismisses the activity's message dialog, then
 * finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class HebaoCloseListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_HebaoActivity.HebaoRequestTask hebaoTask;

	HebaoCloseListener(
			ZJ_CHINAMOBILE_PAY_HebaoActivity.HebaoRequestTask task) {
		this.hebaoTask = task;
	}

	public final void onClick(View view) {
		// The dialog is dismissed before finish so it does not outlive its window.
		this.hebaoTask.activity.messageDialog.dialog.dismiss();
		this.hebaoTask.activity.finish();
	}
}
