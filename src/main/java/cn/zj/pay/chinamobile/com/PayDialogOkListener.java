/*
 * OK handler for the network error dialog built in PayButtonClickListener. It dismisses the main
 * activity's dialog and finishes that activity.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

final class PayDialogOkListener implements View.OnClickListener {
    final PayButtonClickListener payListener;

    PayDialogOkListener(PayButtonClickListener full) {
        payListener = full;
    }

    @Override
    public final void onClick(View v) {
        payListener.activity.dialog.dialog.dismiss();
        payListener.activity.finish();
    }
}
