/*
 * On click, closes the main activity's dialog and then finishes the activity, so it leaves the
 * main screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class MainDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    MainDismissFinishListener(ZJ_CHINAMOBILE_PAY_mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dialog.dismiss();
        this.activity.finish();
    }
}
