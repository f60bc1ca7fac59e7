/*
 * Click handler for the main activity. It first dismisses the dialog held in its dialog field,
 * then calls finish() on the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class MainDismissFinishListenerB implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    MainDismissFinishListenerB(ZJ_CHINAMOBILE_PAY_mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.dialog.dialog.dismiss();
        this.activity.finish();
    }
}
