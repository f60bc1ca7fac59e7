/*
 * Dialog button handler from the bind button listener that dismisses the alertDialog only, so the
 * recharge screen stays open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ContractDismissListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener dialogHolder;

    ContractDismissListener(ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
    }
}
