/*
 * Dialog button handler from the bind button listener that dismisses the recharge screen's
 * alertDialog and then finishes that screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ContractDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener dialogHolder;

    ContractDismissFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
