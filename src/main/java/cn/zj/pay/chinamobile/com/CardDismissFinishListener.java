/*
 * Dialog button handler tied to the bind button listener that closes the recharge screen's
 * alertDialog first and then finishes the screen.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class CardDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener dialogHolder;

    CardDismissFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge.BindButtonClickListener full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
