/*
 * Dialog button handler for the payment-result dialog; it finishes the pay activity through the
 * submit task's activity reference, whichever button was pressed.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

// 支付信息dialog关闭按钮
final class ResultDialogCloseListener implements DialogInterface.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder;

	ResultDialogCloseListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder) {
		this.innerHolder = innerHolder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		innerHolder.activity.finish();
	}
}
