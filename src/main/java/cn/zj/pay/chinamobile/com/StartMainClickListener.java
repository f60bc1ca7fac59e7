/*
 * Dismisses the message-check activity's dialog, opens ZJ_CHINAMOBILE_PAY_mainactivity with the
 * static contractInfo as the test extra, and then finishes the message-check activity.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

final class StartMainClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_MessageCheck activity;

    StartMainClickListener(ZJ_CHINAMOBILE_PAY_MessageCheck activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, ZJ_CHINAMOBILE_PAY_mainactivity.class);
        // Hands the order JSON back to the main screen, then finishes this one.
        intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
        activity.startActivity(intent);
        activity.finish();
    }
}
