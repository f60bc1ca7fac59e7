/*
 * Dismisses the dialog of the SendSmsCodeTask's message-check activity. Unlike the finishing
 * listeners, it leaves the activity open.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class DialogCloseListenerA implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck.SendSmsCodeTask holder;

    DialogCloseListenerA(ZJ_CHINAMOBILE_PAY_MessageCheck.SendSmsCodeTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.messageCheck.dialog.dialog.dismiss();
    }
}
