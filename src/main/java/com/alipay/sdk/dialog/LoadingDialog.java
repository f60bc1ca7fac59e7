/*
 * Wraps a ProgressDialog tied to an Activity and posts show and dismiss work to that Activity's UI
 * thread through ShowDialogTask and DismissDialogTask.
 */
package com.alipay.sdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class LoadingDialog {
    Activity activity;
    ProgressDialog dialog;

    public LoadingDialog(Activity activity){
        this.activity = activity;
    }

    public final void showDialog(CharSequence message, boolean cancellable, DialogInterface.OnCancelListener onCancelListener) {
        this.activity.runOnUiThread(new ShowDialogTask(this, cancellable, onCancelListener, message));
    }

    public final boolean isShowing()
    {
        // This is false until the dialog field is set, and because showing is posted to the UI
        // thread it may still be false right after showDialog returns.
        return this.dialog != null && dialog.isShowing();
    }

    public final void showEmpty()
    {
        this.showDialog("", false, null);
    }

    public final void dismiss() {
        this.activity.runOnUiThread(new DismissDialogTask(this));
    }
}
