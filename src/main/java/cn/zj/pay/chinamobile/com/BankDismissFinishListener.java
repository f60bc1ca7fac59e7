/*
 * Dialog button handler for the card check task that dismisses the recharge screen's alertDialog
 * and then finishes that screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class BankDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask dialogHolder;

    BankDismissFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge.CardCheckTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
