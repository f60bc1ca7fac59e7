package com.alipay.sdk.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Runs on the UI thread: creates the progress dialog of a LoadingDialog if needed and shows it.
 */
final class ShowDialogTask implements Runnable {
    final LoadingDialog loadingDialog;
    private final boolean cancellable;
    private final DialogInterface.OnCancelListener onCancelListener;
    private final CharSequence message;

    ShowDialogTask(LoadingDialog loadingDialog, boolean cancellable, DialogInterface.OnCancelListener onCancelListener, CharSequence message) {
        this.loadingDialog = loadingDialog;
        this.cancellable = cancellable;
        this.onCancelListener = onCancelListener;
        this.message = message;
    }

    @Override
    public final void run() {
        if (loadingDialog.dialog == null) {
            loadingDialog.dialog = new ProgressDialog(loadingDialog.activity);
        }
        loadingDialog.dialog.setCancelable(cancellable);
        loadingDialog.dialog.setOnCancelListener(onCancelListener);
        loadingDialog.dialog.setMessage(message);
        if (!loadingDialog.dialog.isShowing()) {
            loadingDialog.dialog.show();
        }
    }
}
