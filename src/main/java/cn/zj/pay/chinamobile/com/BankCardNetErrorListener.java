/*
 * Dialog button handler used when starting the typed bank-card payment throws; any button press
 * finishes the pay activity through the confirm listener.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

// 银行卡支付方式下网络操作异常监听器
final class BankCardNetErrorListener implements
		android.content.DialogInterface.OnClickListener {
	final BankPayConfirmClickListener clickHandler;

	BankCardNetErrorListener(BankPayConfirmClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		clickHandler.payActivity.finish();
	}
}
