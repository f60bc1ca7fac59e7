/*
 * Dialog button handler used when starting the signed-card payment task throws; pressing it
 * finishes the pay activity through the confirm listener.
 */
package cn.zj.pay.chinamobile.com;

import android.content.DialogInterface;

// 有协议网络操作异常监听器
final class ContractNetErrorListener implements
		android.content.DialogInterface.OnClickListener {
	final BankPayConfirmClickListener clickHandler;

	ContractNetErrorListener(BankPayConfirmClickListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		clickHandler.payActivity.finish();
	}
}
