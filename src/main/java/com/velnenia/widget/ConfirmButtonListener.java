/*
 * Forwards a confirm click to the dialog's listener, read at click time; with no listener set, the
 * click does nothing and the dialog stays open.
 */
package com.velnenia.widget;

import android.view.View;

final class ConfirmButtonListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmButtonListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
