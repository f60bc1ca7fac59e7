/*
 * Dialog button handler for the platform list task that dismisses the main activity's dialog and
 * then finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayRetryFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity.PayPlatformListTask dialogHolder;

    PayRetryFinishListener(ZJ_CHINAMOBILE_PAY_mainactivity.PayPlatformListTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.dialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
