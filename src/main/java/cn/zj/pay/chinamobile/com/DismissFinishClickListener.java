/*
 * Handles the "返回充值首页" button on the recharge-notice dialog from MessageResultHandler. It closes
 * extraDialog, then finishes the message-check activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class DismissFinishClickListener implements View.OnClickListener {
    final MessageResultHandler handler;

    DismissFinishClickListener(MessageResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        handler.activity.extraDialog.dialog.dismiss();
        handler.activity.finish();
    }
}
