/*
 * Routes clicks from the order confirmation dialog built in Choice4gOrderCheckCallback. Each of
 * the four left buttons and iv_cancel closes the dialog and returns the view pager to page 0. Each
 * of the four right buttons submits the order through Choice4gActivity.submitOrder and then closes
 * the dialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.OrderConfirmDialog.ConfirmListener;
import com.example.businesshall.R;

final class Choice4gDialogClickListener implements ConfirmListener {
    final Choice4gActivity activity;

    Choice4gDialogClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(View view) {
        switch (view.getId()) {
            // All cancel-style ids share one path: dismiss the dialog first, then show page 0 of
            // viewPager again.
            case R.id.iv_cancel:
                this.activity.dialog.dismiss();
                this.activity.viewPager.setCurrentItem(0);
                return;
            case R.id.btn_left1:
                this.activity.dialog.dismiss();
                this.activity.viewPager.setCurrentItem(0);
                return;
            case R.id.btn_right1:
                // The order is submitted while dialog is still the open dialog, then the
                // dialog is dismissed.
                Choice4gActivity.submitOrder(this.activity);
                this.activity.dialog.dismiss();
                return;
            case R.id.btn_left2:
                this.activity.dialog.dismiss();
                this.activity.viewPager.setCurrentItem(0);
                return;
            case R.id.btn_right2:
                Choice4gActivity.submitOrder(this.activity);
                this.activity.dialog.dismiss();
                return;
            case R.id.btn_left3:
                this.activity.dialog.dismiss();
                this.activity.viewPager.setCurrentItem(0);
                return;
            case R.id.btn_right3:
                Choice4gActivity.submitOrder(this.activity);
                this.activity.dialog.dismiss();
                return;
            case R.id.btn_left4:
                this.activity.dialog.dismiss();
                this.activity.viewPager.setCurrentItem(0);
                return;
            case R.id.btn_right4:
                Choice4gActivity.submitOrder(this.activity);
                this.activity.dialog.dismiss();
                return;
            // Ids not listed above leave the dialog open and change nothing.
            default:
                return;
        }
    }
}
