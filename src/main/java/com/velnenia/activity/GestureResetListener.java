/*
 * When confirm is pressed, sets the saved gesture try count to zero, then dismisses the activity's
 * dialog and finishes the unlock activity. The static gestureState counter is not changed here.
 */
package com.velnenia.activity;

import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.ConfirmDialog;

/**
 * 手势锁屏超过次数重新点击事件
 * 
 */
final class GestureResetListener implements ConfirmDialog.ConfirmListener {

    final UnlockGesturePasswordActivity activity;

    GestureResetListener(UnlockGesturePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        PrefsHelper.setTryGesture(0);
        activity.dialog.dismiss();
        activity.finish();
    }
}
