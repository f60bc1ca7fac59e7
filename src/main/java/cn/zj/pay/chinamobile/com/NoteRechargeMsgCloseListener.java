/*
 * Click handler that finishes the message screen directly, with no dialog to dismiss first.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class NoteRechargeMsgCloseListener implements View.OnClickListener {

    final ZJ_CHINAMOBILE_PAY_noterechargemsg activity;

    NoteRechargeMsgCloseListener(ZJ_CHINAMOBILE_PAY_noterechargemsg at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {

        activity.finish();
    }
}
