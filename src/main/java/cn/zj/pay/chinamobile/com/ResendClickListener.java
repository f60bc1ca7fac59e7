/*
 * Passes the click straight to the message-check activity's navigateBack; the listener does
 * nothing else itself.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck activity;

    ResendClickListener(ZJ_CHINAMOBILE_PAY_MessageCheck activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.navigateBack();
    }
}
