/*
 * Click handler that hands every tap on its view to goBack on the add-bank-card activity it was
 * built with.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankCardClickListener implements View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_AddBankCard addBankCard;

	BankCardClickListener(ZJ_CHINAMOBILE_PAY_AddBankCard activity) {
		this.addBankCard = activity;
	}

	public final void onClick(View view) {
		this.addBankCard.goBack();
	}
}
