package cn.zj.pay.chinamobile.com;

import android.view.View;

/**
 * Dismisses the card-list error dialog and closes the page.
 */
final class CardListDismissFinishListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.CardListTask dialogHolder;

    CardListDismissFinishListener(ZJ_CHINAMOBILE_PAY_noterecharge.CardListTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
        dialogHolder.activity.finish();
    }
}
