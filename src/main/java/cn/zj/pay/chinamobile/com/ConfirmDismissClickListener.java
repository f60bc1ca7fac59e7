/*
 * On click, dismisses the one-button "支付成功" dialog that MessageResultHandler stores in
 * activity.dialog, then finishes the message-check activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ConfirmDismissClickListener implements View.OnClickListener {
    final MessageResultHandler handler;

    ConfirmDismissClickListener(MessageResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        handler.activity.dialog.dialog.dismiss();
        handler.activity.finish();
    }
}
