/*
 * Dialog button handler that dismisses the main activity's wrapped dialog and then finishes that
 * activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class MainDialogDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    MainDialogDismissFinishListener(ZJ_CHINAMOBILE_PAY_mainactivity full) {
        activity = full;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dialog.dismiss();
        activity.finish();
    }
}
