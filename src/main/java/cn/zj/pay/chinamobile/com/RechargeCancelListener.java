/*
 * Dialog button handler for the launch task that dismisses the main activity's dialog and then
 * finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class RechargeCancelListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.PayLaunchTask dialogHolder;

    RechargeCancelListener(ZJ_CHINAMOBILE_PAY_mainactivity.PayLaunchTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
