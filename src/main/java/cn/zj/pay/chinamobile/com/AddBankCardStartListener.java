/*
 * Click handler on the recharge screen that opens the add-card screen for a new card, passing the
 * shared contract, agreement and amount data, then finishes the recharge screen.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

final class AddBankCardStartListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    AddBankCardStartListener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
        intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.contractData);
        intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.agreementData);

        intent.putExtra("AutoAmount", ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount);
        // false marks a new card; BankCardEditStartListener passes true together with the card
        // number and contract number.
        intent.putExtra("isUpdata", false);
        intent.putExtra("isQianyue", true);
        activity.startActivity(intent);

        activity.finish();
    }
}
