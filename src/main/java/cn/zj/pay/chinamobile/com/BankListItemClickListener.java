/*
 * Handles taps on the signed-card list and always redraws the list afterwards.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.AdapterView;

import cn.zj.pay.chinamobile.com.adapter.CardListAdapter;

// 已签约银行卡选中事件
final class BankListItemClickListener implements AdapterView.OnItemClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPay payActivity;

	BankListItemClickListener(ZJ_CHINAMOBILE_PAY_BankPay payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (payActivity.bankCardAdapter.selectedPosition != position) {
			payActivity.bankCardAdapter.selectedPosition = position;
			// The static flag makes the confirm and SMS-recharge handlers take the signed-card
			// path; the protocol box is also unchecked and locked.
			CardListAdapter.isCardChecked = true;
			payActivity.protocolCheckBox.setChecked(false);
			payActivity.protocolCheckBox.setClickable(false);
		} else {
			// Tapping the row that is already selected keeps it selected; nothing is toggled off.
			payActivity.bankCardAdapter.selectedPosition = payActivity.bankCardAdapter.selectedPosition;
		}
		payActivity.bankCardAdapter.notifyDataSetChanged();
	}
}
