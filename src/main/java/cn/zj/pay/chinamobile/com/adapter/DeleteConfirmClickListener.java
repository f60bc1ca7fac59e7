/*
 * Positive-button listener for the delete-card confirmation, bound to one list position. Cards
 * without an AgreementTypeId are removed locally. In modeDelete the removal is also applied to the
 * static bindInfoArray and cardInfo JSON of ZJ_CHINAMOBILE_PAY_BankPayNew; in modeFixed
 * ZJ_CHINAMOBILE_PAY_noterecharge.bankData is cleared. Cards that have an AgreementTypeId are not
 * removed here: instead the adapter's shared requestJson is filled in and a BoundCardUnbindTask is
 * started. If starting that task throws, an error dialog is shown.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_BankPayNew;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_noterecharge;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class DeleteConfirmClickListener implements View.OnClickListener {
	private final int position;
	final CardDeleteClickListener2 owner;

	DeleteConfirmClickListener(final CardDeleteClickListener2 owner,
			final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		// The confirmation dialog is closed first on both branches, before any data changes.
		owner.adapter.confirmDialog.dialog.dismiss();

		if (owner.adapter.cards.get(position).get("AgreementTypeId") == null) {

			if (BoundCardListAdapter.mode == BoundCardListAdapter.modeDelete) {
				
				// Uses the same position as adapter.cards, so in modeDelete the two lists must
				// hold the cards in the same order. Removing from bindInfoArray first keeps both
				// indexes pointing at the same card until cards.remove runs.
				ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray.remove(position);

				JSONArray bindInfoArray = new JSONArray(
						ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray);

				JSONObject cardInfoJson = JSON
						.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo);

				// The rebuilt array replaces AdvPay.BusiData.BindInfo, and cardInfo is stored back
				// as a string, so later readers see the card gone.
				cardInfoJson.getJSONObject("AdvPay").getJSONObject("BusiData")
						.put("BindInfo", bindInfoArray);

				ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo = cardInfoJson
						.toJSONString();

			} else if (BoundCardListAdapter.mode == BoundCardListAdapter.modeFixed) {
				ZJ_CHINAMOBILE_PAY_noterecharge.bankData = "";
			}

			owner.adapter.cards.remove(position);

			// After a removal, selection resets to the first row; with no rows left it becomes -1,
			// and in modeDelete cardInfo is set to null. For example, deleting the only card
			// leaves size 0, so selectedPosition becomes -1.
			if (owner.adapter.cards.size() == 0) {

				owner.adapter.selectedPosition = -1;

				if (BoundCardListAdapter.mode == BoundCardListAdapter.modeDelete) {
					ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo = null;
				}
			} else {
				owner.adapter.selectedPosition = 0;
			}

			owner.adapter.notifyDataSetChanged();
			// The list height is recomputed after notifyDataSetChanged, so it reflects the
			// shortened row count.
			BoundCardListAdapter.adjustListHeight(owner.adapter.listView);

		} else {

			// These puts change the adapter's shared requestJson in place, so the keys stay set
			// for any later request built from the same object.
			owner.adapter.requestJson.getJSONObject("AdvPay")
					.getJSONObject("BusiData").put("AccountType", "1");
			owner.adapter.requestJson.getJSONObject("AdvPay")
					.getJSONObject("BusiData")
					.put("BankCardNo",
							owner.adapter.cards.get(position)
									.get("zjchinamobilepay_textview_01"));
			owner.adapter.requestJson.getJSONObject("AdvPay")
					.getJSONObject("BusiData").put("BankCardType", "1");
			owner.adapter.requestJson.getJSONObject("AdvPay")
					.getJSONObject("PubInfo").put("BusiCode", "3029");

			// The task is an inner instance of the adapter and receives the position, so the row
			// is left in place on this branch.
			try {
				owner.adapter.new BoundCardUnbindTask(position)
						.execute(owner.adapter.requestJson.toJSONString());
			} catch (Exception e) {
				owner.adapter.errorDialog = new SingleButtonDialog(
						owner.adapter.context);
				owner.adapter.errorDialog.setTitle("网络连接错误");
				owner.adapter.errorDialog.setPositiveButton("确定",
						new NetworkErrorDismissListener(this));
			}
		}
	}
}
