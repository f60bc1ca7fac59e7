/*
 * Click handler that closes the Hebao task activity's message dialog and then ends the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class HebaoExitListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_HebaoActivity.HebaoRequestTask hebaoTask;

	HebaoExitListener(
			ZJ_CHINAMOBILE_PAY_HebaoActivity.HebaoRequestTask task) {
		this.hebaoTask = task;
	}

	public final void onClick(View view) {
		// Order matters: dismiss first, then finish, so the dialog is gone before its window.
		this.hebaoTask.activity.messageDialog.dialog.dismiss();
		this.hebaoTask.activity.finish();
	}
}
