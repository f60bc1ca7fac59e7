/*
 * Click handler that finishes the message screen; unlike the dialog handlers, it has nothing to
 * dismiss.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class NoteRechargeMsgFinishListener implements View.OnClickListener {

    final ZJ_CHINAMOBILE_PAY_noterechargemsg activity;

    NoteRechargeMsgFinishListener(ZJ_CHINAMOBILE_PAY_noterechargemsg at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {

        activity.finish();
    }
}
