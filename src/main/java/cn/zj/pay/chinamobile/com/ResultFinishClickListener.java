/*
 * Click handler for the result dialog's finish button; it ends the pay activity reached through
 * the submit task's activity field.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

// 支付信息dialog完成按钮
final class ResultFinishClickListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder;

	ResultFinishClickListener(ZJ_CHINAMOBILE_PAY_BankPay.PaySubmitTask innerHolder) {
		this.innerHolder = innerHolder;
	}

	@Override
	public final void onClick(View v) {
		innerHolder.activity.finish();
	}
}
