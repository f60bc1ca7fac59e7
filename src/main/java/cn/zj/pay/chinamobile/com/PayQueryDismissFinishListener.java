/*
 * Dialog button handler for the bind check task that dismisses the main activity's dialog and then
 * finishes the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayQueryDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.BindCheckTask task;

    PayQueryDismissFinishListener(ZJ_CHINAMOBILE_PAY_mainactivity.BindCheckTask checkTask) {
        task = checkTask;
    }

    @Override
    public final void onClick(View v) {
        task.activity.dialog.dialog.dismiss();
        task.activity.finish();
    }
}
