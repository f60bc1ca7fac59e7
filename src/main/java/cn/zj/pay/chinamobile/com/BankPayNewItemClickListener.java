/*
 * Row-click handler for the bound-card list that records which card is selected and redraws the
 * list.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;
import android.widget.AdapterView;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;

final class BankPayNewItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew bankPay;

	BankPayNewItemClickListener(ZJ_CHINAMOBILE_PAY_BankPayNew bankPayNew) {
		this.bankPay = bankPayNew;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Choosing a different row stores its index and sets the shared static isCardChecked flag;
		// tapping the already selected row changes no state.
		if (this.bankPay.bankAdapter.selectedPosition != position) {
			bankPay.bankAdapter.selectedPosition = position;
			BoundCardListAdapter.isCardChecked = true;
		} else {
			position = bankPay.bankAdapter.selectedPosition;

		}
		// Called on every click so the adapter redraws rows with the current selection.
		bankPay.bankAdapter.notifyDataSetChanged();
	}
}
