/*
 * When confirm is pressed, closes the activity's dialog and then finishes
 * UnlockGesturePasswordActivity. The saved try count is left unchanged.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * 手势锁屏超过次数对话框中的确定按钮点击响应
 * 
 */
final class GestureDismissListener implements ConfirmDialog.ConfirmListener {

    final UnlockGesturePasswordActivity activity;

    GestureDismissListener(UnlockGesturePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
