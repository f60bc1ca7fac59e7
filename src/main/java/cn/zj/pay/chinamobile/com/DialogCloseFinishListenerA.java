/*
 * Built around a SendSmsCodeTask. On click it reaches the task's messageCheck activity, dismisses
 * that activity's dialog and then finishes the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class DialogCloseFinishListenerA implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck.SendSmsCodeTask holder;

    DialogCloseFinishListenerA(ZJ_CHINAMOBILE_PAY_MessageCheck.SendSmsCodeTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before finish() so it is not left attached to an activity that
        // is closing.
        holder.messageCheck.dialog.dialog.dismiss();
        holder.messageCheck.finish();
    }
}
