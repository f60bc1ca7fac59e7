/*
 * Closes the dialog on a cancel click without calling its confirm listener.
 */
package com.velnenia.widget;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CancelButtonListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
