/*
 * Dialog button handler for the add-card submit task that only dismisses the activity's dialog and
 * keeps the add-card screen open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class AddCardDismissListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask dialogHolder;

    AddCardDismissListener(ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
    }
}
