/*
 * Handles the server reply to an automatic power on/off request for AutoActivity. A result of 0
 * restarts the countdown, toggles the timing flag, redraws the switch and time layouts and saves.
 * Any other result, or a null reply, shows a failure toast.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.ToastUtil;

/**
 * 手机自动开关机数据Callback
 * 
 */
final class AutoOpenCallback extends BaseActivity3.DataCallback {

    final AutoActivity activity;

    /**
     * When true, a successful reply leaves the screen and saved state as they are; failures are
     * still toasted.
     */
    private final boolean silent;

    AutoOpenCallback(AutoActivity activity, BaseActivity3 context, boolean silent) {
        context.super();
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public final void processData(Object data, boolean refreshRemind) throws Exception {
        SafeNumInfo responseData = (SafeNumInfo) data;
        if (responseData != null && responseData.getResult() == 0) {
            if (!silent) {
                activity.countdownTimer.start();
                // Flipped before refreshSwitchState, refreshTimeLayouts and save are called, so
                // each of them sees the new value.
                activity.timingEnabled = !activity.timingEnabled;
                activity.refreshSwitchState();
                activity.refreshTimeLayouts();
                // 保存
                activity.save();
            }
        } else {
            // A null reply has no message of its own, so a fixed failure text is shown instead.
            ToastUtil.showToastText(activity.context, responseData == null ? "自动开关机失败" : responseData.getMsg(), false);
        }
    }
}
