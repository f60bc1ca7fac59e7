/*
 * Closes the success dialog that is shown after an order is confirmed when its btn_queren button
 * is clicked. Clicks on any other view are ignored.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.SuccessDialog.SuccessConfirmListener;
import com.example.businesshall.R;

final class Choice4gConfirmClickListener implements SuccessConfirmListener {
    final Choice4gActivity activity;

    Choice4gConfirmClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_queren:
                // progressDialog is the SuccessDialog created in Choice4gOrderConfirmCallback.
                this.activity.progressDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
