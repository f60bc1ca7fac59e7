/*
 * Dialog button handler for the launch task that closes the main activity's dialog and then
 * finishes the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class RechargeCloseListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.PayLaunchTask dialogHolder;

    RechargeCloseListener(ZJ_CHINAMOBILE_PAY_mainactivity.PayLaunchTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
