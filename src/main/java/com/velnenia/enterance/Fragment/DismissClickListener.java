/*
 * Cancel-button action for a pull-push dialog. It posts message 4 to the home handler after 100 ms
 * so the next unread pull-push message gets its turn, then closes the dialog.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.widget.UpdateDialog;

/**
 * Click listener to dismiss dialog.
 */
final class DismissClickListener implements View.OnClickListener {

    final BannerMessageHandler owner;
    private final UpdateDialog dialog;

    DismissClickListener(BannerMessageHandler ownerHandler, UpdateDialog updateDialog) {
        owner = ownerHandler;
        dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        owner.fragment.handler.sendEmptyMessageDelayed(4, 100);
        this.dialog.dismiss();
    }
}
