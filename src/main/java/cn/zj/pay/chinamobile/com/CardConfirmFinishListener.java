/*
 * Dialog button handler created from the bind button listener. It dismisses the recharge screen's
 * alertDialog and then finishes the screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class CardConfirmFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener dialogHolder;

    CardConfirmFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
