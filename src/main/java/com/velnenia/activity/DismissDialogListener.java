/*
 * Closes the ConfirmDialog it was built with when that dialog's confirm action fires. In
 * CheckGestureResultCallback this is the only way out of the wrong-answer dialog.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

final class DismissDialogListener implements ConfirmDialog.ConfirmListener {
    private final ConfirmDialog dialog;
    final CheckGestureResultCallback owner;

    DismissDialogListener(CheckGestureResultCallback owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
    }
}
