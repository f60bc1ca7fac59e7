/*
 * Passes focus changes of this input field to the activity's static handleFocusChange, together
 * with the activity and the new focus state.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

// 输入框焦点变化事件
final class CardNumberFocusListener2 implements View.OnFocusChangeListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	CardNumberFocusListener2(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onFocusChange(View edit, boolean hasFocus) {
		ZJ_CHINAMOBILE_PAY_BankPay.handleFocusChange(payActivity, hasFocus);
	}
}
