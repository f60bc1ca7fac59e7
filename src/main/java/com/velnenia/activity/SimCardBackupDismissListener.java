/*
 * When confirm is pressed, closes the backup result dialog it was given and does nothing else. The
 * task and the activity keep their state.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡备份结果对话框--确定按钮监听器
 * 
 */
final class SimCardBackupDismissListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity.ImportTask backupTask;

    private final ConfirmDialog dialog;

    SimCardBackupDismissListener(SimCardActivity.ImportTask backupTask, final ConfirmDialog dialog) {
        this.backupTask = backupTask;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }
}
