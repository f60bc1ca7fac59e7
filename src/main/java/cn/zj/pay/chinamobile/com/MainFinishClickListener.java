/*
 * On click, finishes the main activity. Unlike the dismiss variants, it does not touch the
 * activity's dialog field.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class MainFinishClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    MainFinishClickListener(ZJ_CHINAMOBILE_PAY_mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
