package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.UpdateDialog;

/**
 * Option button of an UpdateDialog. Option 1 calls access$3800 and option 2 calls access$3900,
 * each followed by access$3700.
 */
final class MessageSetOptionClickListener implements android.view.View.OnClickListener {

    final NewMessageSetActivity activity;
    private final UpdateDialog dialog;
    private final int option;

    MessageSetOptionClickListener(NewMessageSetActivity newmessagesetactivity, UpdateDialog updatedialog, int i) {
        super();
        activity = newmessagesetactivity;
        dialog = updatedialog;
        option = i;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        // Any other option value only closes the dialog.
        switch (option) {
        case 1:
            NewMessageSetActivity.access$3800(activity);
            NewMessageSetActivity.access$3700(activity);
            break;

        case 2:
            NewMessageSetActivity.access$3900(activity);
            NewMessageSetActivity.access$3700(activity);
            break;
        }
    }
}
