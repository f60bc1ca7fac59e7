/*
 * Dialog button handler that reopens the add-card screen in update mode for the card selected in
 * the recharge screen's list. It closes the input dialog, clears the stored selectedCardTail, and
 * fills the intent with the shared contract, agreement and amount data plus the selected card's
 * type, number and contract number. It then finishes the recharge screen.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

final class BankCardEditStartListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask dialogHolder;

    BankCardEditStartListener(ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.inputDialog.dialog.dismiss();

        ZJ_CHINAMOBILE_PAY_noterecharge.selectedCardTail = null;
        Intent intent = new Intent(dialogHolder.activity,
                ZJ_CHINAMOBILE_PAY_AddBankCard.class);
        intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.contractData);
        intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.agreementData);

        // selectedPosition indexes both cardAdapter.cards and bindInfoArray, so the two must list
        // the cards in the same order. A BankCardType of "1" maps to 1 and any other value maps to
        // 2. The entry must contain the key, or equals is called on null.
        if (dialogHolder.activity.cardAdapter.cards
                .get(dialogHolder.activity.cardAdapter.selectedPosition)
                .get("BankCardType").equals("1")) {
            intent.putExtra("BankCardType", 1);
        } else {
            intent.putExtra("BankCardType", 2);
        }

        intent.putExtra("AutoAmount", ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount);
        intent.putExtra("isUpdata", true);
        intent.putExtra("isQianyue", true);
        intent.putExtra("BankCardNo",
                dialogHolder.activity.bindInfoArray.getJSONObject(
                        dialogHolder.activity.cardAdapter.selectedPosition)
                        .getString("BankCardNo"));
        intent.putExtra("ContractNo",
                dialogHolder.activity.bindInfoArray.getJSONObject(
                        dialogHolder.activity.cardAdapter.selectedPosition)
                        .getString("ContractNo"));
        dialogHolder.activity.startActivity(intent);
        dialogHolder.activity.finish();
    }
}
