package com.alipay.sdk.dialog;

/**
 * Runs on the UI thread: dismisses the progress dialog of a LoadingDialog if it is showing.
 */
final class DismissDialogTask implements Runnable {
    final LoadingDialog loadingDialog;

    DismissDialogTask(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void run() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dialog.dismiss();
        }
    }
}
