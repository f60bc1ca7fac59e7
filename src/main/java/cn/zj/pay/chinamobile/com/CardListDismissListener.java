package cn.zj.pay.chinamobile.com;

import android.view.View;

/**
 * Dismisses the card-list error dialog; the page stays open.
 */
final class CardListDismissListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge.CardListTask dialogHolder;

    CardListDismissListener(ZJ_CHINAMOBILE_PAY_noterecharge.CardListTask full) {
        dialogHolder = full;
    }

    @Override
    public final void onClick(View v) {
        dialogHolder.activity.alertDialog.dialog.dismiss();
    }
}
