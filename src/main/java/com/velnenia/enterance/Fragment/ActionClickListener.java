/*
 * Confirm-button action for a pull-push dialog. It posts message 4 to the home handler after 100
 * ms so the next unread pull-push message gets its turn, dismisses the dialog, then passes the
 * message's jump fields to ViewNavHelper.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PullPush;
import com.velnenia.widget.UpdateDialog;

/**
 * Click listener to dispatch jump.
 */
final class ActionClickListener implements View.OnClickListener {

    final BannerMessageHandler owner;
    private final UpdateDialog dialog;
    private final PullPush.PullPushData data;

    ActionClickListener(BannerMessageHandler ownerHandler, UpdateDialog updateDialog, PullPush.PullPushData pullPushData) {
        owner = ownerHandler;
        dialog = updateDialog;
        data = pullPushData;
    }

    @Override
    public final void onClick(View v) {
        owner.fragment.handler.sendEmptyMessageDelayed(4, 100);
        this.dialog.dismiss();
        // String.valueOf turns the login flag and the target into text. The URL and the parameter
        // are each passed in two argument positions.
        ViewNavHelper.dispatchJump((BaseActivity3) owner.fragment.getActivity(), new StringBuilder(String.valueOf(data.getNeedLogin())).toString(), new StringBuilder(String.valueOf(data.getTarget())).toString(), data.getUrl(), data.getParam(), data.getUrl(), data.getTitle(), data.getParam());
    }
}
