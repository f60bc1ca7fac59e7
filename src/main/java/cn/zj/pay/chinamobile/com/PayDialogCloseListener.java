/*
 * Dismisses the message-check dialog for a ContractVerifyTask. Unlike
 * PayDialogCloseFinishListener, it leaves the activity open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayDialogCloseListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck.ContractVerifyTask holder;

    PayDialogCloseListener(ZJ_CHINAMOBILE_PAY_MessageCheck.ContractVerifyTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.messageCheck.dialog.dialog.dismiss();
    }
}
