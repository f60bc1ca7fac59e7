package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.UpdateDialog;

/**
 * Option button of an UpdateDialog. Option 1 turns the fee switch off and option 2 the monthly
 * one, each followed by applyToggleState(0).
 */
final class MessageSetOptionClickListener implements android.view.View.OnClickListener {

    final NewMessageSetActivity activity;
    private final UpdateDialog dialog;
    private final int option;

    MessageSetOptionClickListener(NewMessageSetActivity activity, UpdateDialog dialog, int option) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        // Any other option value only closes the dialog.
        switch (option) {
        case 1:
            activity.feeOpen = false;
            activity.applyToggleState(0);
            break;

        case 2:
            activity.monthOpen = false;
            activity.applyToggleState(0);
            break;
        }
    }
}
