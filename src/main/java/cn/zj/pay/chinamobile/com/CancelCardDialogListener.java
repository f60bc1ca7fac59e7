/*
 * Click handler that only dismisses the add-bank-card activity's dialog, reached through the
 * submit task's activity field.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

// Dialog 关闭按钮点击监听器
final class CancelCardDialogListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask dialogHolder;

	CancelCardDialogListener(ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public final void onClick(View view) {
		dialogHolder.activity.dialog.dialog.dismiss();
	}
}
