package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.UpdateDialog;

/**
 * Confirm button of an UpdateDialog. It closes the dialog before restoring the toggles.
 */
final class DialogConfirmClickListener implements android.view.View.OnClickListener {

    final NewMessageSetActivity activity;
    private final UpdateDialog dialog;

    DialogConfirmClickListener(NewMessageSetActivity activity, UpdateDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // The dialog is dismissed first, so it is closed before the follow-up call runs.
        dialog.dismiss();
        activity.applyToggleState(0);
    }
}
