/*
 * Dialog button handler from the bind button listener that only dismisses the recharge screen's
 * alertDialog and keeps the screen open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ContractCancelDialogListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener dialogHolder;

    ContractCancelDialogListener(ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
    }
}
