/*
 * Confirm action for the call dialog: it builds an ACTION_CALL intent for "tel:" plus the hall's
 * number, starts it from the LocationActivity reached through the button listener, then dismisses
 * the dialog.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog2;

final class HallCallDialogListener implements ConfirmDialog2.OnConfirmListener {

    final HallCallButtonListener buttonListener;

    private final HallInfos.HallInfo info;
    private final ConfirmDialog2 dialog;

    HallCallDialogListener(HallCallButtonListener buttonListener,
                           HallInfos.HallInfo info,
                           ConfirmDialog2 dialog) {
        this.buttonListener = buttonListener;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials at once instead of opening the dialer, and Android requires the
        // CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getTelnumber()));
        buttonListener.activity.startActivity(intent);
        dialog.dismiss();
    }
}
