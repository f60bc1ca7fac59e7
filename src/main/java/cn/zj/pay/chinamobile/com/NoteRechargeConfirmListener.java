/*
 * Click handler that delegates to the recharge screen's closePage, so its closing steps apply to
 * this button.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class NoteRechargeConfirmListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    NoteRechargeConfirmListener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {
        activity.closePage();
    }
}
