/*
 * Dialog button handler that finishes the bank-pay activity whichever button it is attached to,
 * since the which argument is ignored.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

// Dialog 关闭按钮点击监听器
final class BankPayCloseDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankPayCloseDialogListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		payActivity.finish();
	}
}
