/*
 * On confirm, closes the given dialog and then finishes SimCardActivity, which leaves the SIM card
 * screen.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡对话框--退出按钮点击事件监听器
 * 
 */
final class SimCardExitListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity activity;

    private final ConfirmDialog dialog;

    SimCardExitListener(SimCardActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        activity.finish();
    }
}
