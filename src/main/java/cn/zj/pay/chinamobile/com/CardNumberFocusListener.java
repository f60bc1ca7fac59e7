/*
 * Focus handler that scrolls the add-card form when its field gains focus while cardMode is 1.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class CardNumberFocusListener implements View.OnFocusChangeListener {
    final ZJ_CHINAMOBILE_PAY_AddBankCard activity;

    CardNumberFocusListener(ZJ_CHINAMOBILE_PAY_AddBankCard full) {
        activity = full;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.cardMode == 1) {
            // The target y is three times safeCodeEdit's height; a 40 px field gives y = 120.
            activity.scrollView.scrollTo(0, 3 * activity.safeCodeEdit.getHeight());
        }
    }
}
