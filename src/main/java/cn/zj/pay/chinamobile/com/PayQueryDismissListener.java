/*
 * Dialog button handler for the bind check task that only dismisses the main activity's dialog,
 * keeping the activity open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayQueryDismissListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.BindCheckTask task;

    PayQueryDismissListener(ZJ_CHINAMOBILE_PAY_mainactivity.BindCheckTask checkTask) {
        task = checkTask;
    }

    @Override
    public final void onClick(View v) {
        task.activity.dialog.dialog.dismiss();
    }
}
