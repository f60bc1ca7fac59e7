/*
 * While the watched view has focus, the ZJ_CHINAMOBILE_PAY_AddBankCard activity's scrollView is
 * scrolled down by three times safeCodeEdit's height.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class ScrollOnFocusListener implements View.OnFocusChangeListener {
    final ZJ_CHINAMOBILE_PAY_AddBankCard activity;

    ScrollOnFocusListener(ZJ_CHINAMOBILE_PAY_AddBankCard activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // For example, a safeCodeEdit 40 pixels tall gives y = 120. Losing focus does nothing.
            activity.scrollView.scrollTo(0, activity.safeCodeEdit.getHeight() * 3);
        }
    }
}
