/*
 * Dialog button handler for the card check task that dismisses the recharge screen's inputDialog,
 * leaving the screen and its card list open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankCardDismissListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask dialogHolder;

    BankCardDismissListener(ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.inputDialog.dialog.dismiss();
    }
}
