/*
 * Dialog button handler for the platform list task that closes the main activity's dialog and then
 * finishes the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayConfirmFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.PayPlatformListTask dialogHolder;

    PayConfirmFinishListener(ZJ_CHINAMOBILE_PAY_mainactivity.PayPlatformListTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
