/*
 * Dismisses the PayVerifyTask's dialog and zeroes countdownSeconds, while the activity stays open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class RetryDialogResetListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck.PayVerifyTask holder;

    RetryDialogResetListener(ZJ_CHINAMOBILE_PAY_MessageCheck.PayVerifyTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.messageCheck.dialog.dialog.dismiss();
        // A running CountdownRunnable sees 0 on its next check. It then leaves its loop, restores
        // 60 and sends message 1.
        holder.messageCheck.countdownSeconds = 0;
    }
}
