/*
 * Dialog button handler that dismisses the recharge screen's alertDialog and then finishes the
 * screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class NoteDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    NoteDismissFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {
        activity.alertDialog.dialog.dismiss();
        activity.finish();
    }
}
