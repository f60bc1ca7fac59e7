/*
 * Dialog button handler that dismisses the add-card screen's wrapped dialog and then finishes that
 * screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class CardCancelFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_AddBankCard activity;

    CardCancelFinishListener(ZJ_CHINAMOBILE_PAY_AddBankCard at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dialog.dismiss();
        activity.finish();
    }
}
