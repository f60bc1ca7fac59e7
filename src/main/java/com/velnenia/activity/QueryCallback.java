/*
 * Handles the invite-count query for AddressBookNewActivity2. Gson parses the response text into
 * Invite. On success the remaining invite count is stored and the alert text refreshed; otherwise
 * the server message appears as a toast. Start, failure and finish only call through to
 * ResponseHandler.
 */
package com.velnenia.activity;

import com.velnenia.model.Invite;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

final class QueryCallback extends ResponseHandler {

    final AddressBookNewActivity2 activity;

    QueryCallback(AddressBookNewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(String content) {
        LogUtils.debugWithTag("HuoDongActivity", "getHuoDong2-请求得到数据\n" + content);
        Invite invite = new Gson().fromJson(content, Invite.class);
        // A result of 0 means success. validcount must be an integer string, otherwise
        // Integer.valueOf throws NumberFormatException before updateAlertText runs.
        if (invite.getResult() == 0) {
            activity.remainingInvites = Integer.valueOf(invite.getValidcount());
            AddressBookNewActivity2.updateAlertText(activity);
        } else {
            // The toast uses activity.context; a null msg shows as "null".
            ToastUtil.showToastText(activity.context, "" + invite.getMsg(), false);
        }
    }
}
