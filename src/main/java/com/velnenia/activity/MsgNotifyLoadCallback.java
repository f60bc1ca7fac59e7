/*
 * Loads the message notification setting into MsgSettingActivity's toggle. On success the server's
 * notify flag decides the state. On failure the value cached for this account in the "sendMessage"
 * preferences is used, with the activity's current value as the default.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.SendMessage;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

final class MsgNotifyLoadCallback extends BaseActivity3.DataCallback {
    final MsgSettingActivity activity;

    MsgNotifyLoadCallback(MsgSettingActivity msgSettingActivity, BaseActivity3 baseActivity) {
        baseActivity.super();
        activity = msgSettingActivity;
    }

    @Override
    public final void processData(Object result, boolean success) throws Exception {
        SendMessage sendMessage = (SendMessage) result;
        if (success) {
            // Only "0" turns notifications off, and null or any other value turns them on. This
            // path does not update the per-account cache.
            if ("0".equals(sendMessage.getNotify())) {
                activity.notifyEnabled = false;
            } else {
                activity.notifyEnabled = true;
            }
            if (activity.notifyEnabled) {
                activity.messageToggle.setToggleOn(true);
            } else {
                activity.messageToggle.setToggleOff(true);
            }
        } else {
            // The toast is skipped when the remind type is "1", but the fallback below runs either
            // way.
            if (sendMessage.getRemindType() == null || !"1".equals(sendMessage.getRemindType())) {
                ToastUtil.showToastText(activity, (new StringBuilder()).append(sendMessage.getMsg()).toString(), false);
            }
            // MsgToggleCallback writes this cache after a successful toggle, so the fallback shows
            // the last state the server confirmed on this device.
            activity.notifyEnabled = PrefsHelper.getBoolean(activity.context, "sendMessage", activity.account, activity.notifyEnabled);
            if (activity.notifyEnabled) {
                activity.messageToggle.setToggleOn(true);
            } else {
                activity.messageToggle.setToggleOff(true);
            }
        }
        return;
    }
}
