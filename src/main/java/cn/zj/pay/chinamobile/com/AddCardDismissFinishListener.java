/*
 * Dialog button handler for the add-card submit task: dismisses the wrapped dialog held by the
 * task's activity, then finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class AddCardDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask dialogHolder;

    AddCardDismissFinishListener(ZJ_CHINAMOBILE_PAY_AddBankCard.SubmitTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
