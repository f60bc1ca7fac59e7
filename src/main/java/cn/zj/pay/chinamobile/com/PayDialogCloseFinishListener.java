/*
 * Built around a ContractVerifyTask. A click dismisses the dialog of the task's messageCheck
 * activity and then finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayDialogCloseFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck.ContractVerifyTask holder;

    PayDialogCloseFinishListener(ZJ_CHINAMOBILE_PAY_MessageCheck.ContractVerifyTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.messageCheck.dialog.dialog.dismiss();
        holder.messageCheck.finish();
    }
}
