/*
 * Opens the add-bank-card screen to update the currently selected bound card, then closes this
 * payment screen. It dismisses the retry dialog, copies the static sign and union info plus the
 * selected card's ContractNo and BankCardNo from bindInfoArray, sets the card type flag, and
 * starts the new activity.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

final class BankPayNewAddCardListener implements
		android.view.View.OnClickListener {
	final ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask cardCheckTask;

	BankPayNewAddCardListener(
			ZJ_CHINAMOBILE_PAY_BankPayNew.BankCardCheckTask task) {
		this.cardCheckTask = task;
	}

	public final void onClick(View v) {
		// The retry dialog is dismissed first so it is not left attached to an activity that
		// finish is about to end.
		cardCheckTask.activity.retryDialog.dialog.dismiss();
		Intent intent = new Intent(cardCheckTask.activity,
				ZJ_CHINAMOBILE_PAY_AddBankCard.class);
		intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_BankPayNew.signInfo);
		intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_BankPayNew.unionInfo);
		// Both lookups index bindInfoArray by the adapter's selectedPosition, so that array and
		// the adapter's card list must share order.
		intent.putExtra("ContractNo",
				ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray.getJSONObject(
						cardCheckTask.activity.bankAdapter.selectedPosition)
						.getString("ContractNo"));
		intent.putExtra("BankCardNo",
				ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray.getJSONObject(
						cardCheckTask.activity.bankAdapter.selectedPosition)
						.getString("BankCardNo"));
		// A BankCardType of "1" in the adapter's card map gives extra 1; any other value gives 2,
		// and isUpdata is true either way.
		if (cardCheckTask.activity.bankAdapter.cards.get(
				cardCheckTask.activity.bankAdapter.selectedPosition).get(
				"BankCardType").equals("1")) {
			intent.putExtra("BankCardType", 1);
			intent.putExtra("isUpdata", true);
		} else {
			intent.putExtra("BankCardType", 2);
			intent.putExtra("isUpdata", true);
		}
		cardCheckTask.activity.startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack.
		cardCheckTask.activity.finish();
	}
}
