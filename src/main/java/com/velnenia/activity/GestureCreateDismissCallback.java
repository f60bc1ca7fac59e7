/*
 * Confirm callback holding a ConfirmDialog and a GestureSecurityCreateActivity. On confirm it
 * dismisses the dialog first and then finishes the activity.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

final class GestureCreateDismissCallback implements ConfirmDialog.ConfirmListener {
    final GestureSecurityCreateActivity activity;

    GestureCreateDismissCallback(final GestureSecurityCreateActivity gestureSecurityCreateActivity, final ConfirmDialog confirmDialog) {
        this.activity = gestureSecurityCreateActivity;
        this.confirmDialog = confirmDialog;
    }

    private final ConfirmDialog confirmDialog;

    @Override
    public final void onConfirm() {
        this.confirmDialog.dismiss();
        activity.finish();
    }
}
