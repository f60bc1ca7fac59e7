/*
 * Applies the result of a request to flip the message notification setting. On success it inverts
 * notifyEnabled, moves the toggle to match and caches the new value for the account. On failure it
 * reapplies the unchanged value to the toggle and may toast the message.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.SendMessage;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

final class MsgToggleCallback extends BaseActivity3.DataCallback {
    final MsgSettingActivity activity;

    MsgToggleCallback(MsgSettingActivity msgSettingActivity, BaseActivity3 baseActivity) {
        baseActivity.super();
        activity = msgSettingActivity;
    }

    @Override
    public final void processData(Object result, boolean success) throws Exception {
        SendMessage sendMessage = (SendMessage) result;
        if (success) {
            // The new state is not read from the result: the flag is simply inverted. This relies
            // on notifyEnabled still holding the state from before the request.
            if (activity.notifyEnabled) {
                activity.messageToggle.setToggleOff(true);
                activity.notifyEnabled = false;
            } else {
                activity.notifyEnabled = true;
                activity.messageToggle.setToggleOn(true);
            }
            // The cache key is the account, so each account keeps its own setting, and
            // MsgNotifyLoadCallback falls back to it.
            PrefsHelper.putBoolean(activity.context, "sendMessage", activity.account, activity.notifyEnabled);
        } else {
            // The unchanged value is reapplied so that the toggle shows the state that was kept.
            if (activity.notifyEnabled) {
                activity.messageToggle.setToggleOn(true);
            } else {
                activity.messageToggle.setToggleOff(true);
            }
            if (sendMessage.getRemindType() == null || !"1".equals(sendMessage.getRemindType())) {
                ToastUtil.showToastText(activity, (new StringBuilder()).append(sendMessage.getMsg()).toString(), false);
            }
        }
        return;
    }
}
