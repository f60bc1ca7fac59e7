/*
 * Retries a backup: on confirm, closes the dialog, then builds a new ImportTask on the task's
 * outer SimCardActivity.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡备份重试对话框--确定按钮点击事件监听器
 * 
 */
final class SimCardBackupRetryListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity.ImportTask backupTask;

    private final ConfirmDialog dialog;

    SimCardBackupRetryListener(SimCardActivity.ImportTask backupTask, final ConfirmDialog dialog) {
        this.backupTask = backupTask;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        // A new task replaces the held one in importTask rather than reusing it, and then it is
        // executed.
        backupTask.outer.importTask = backupTask.outer.new ImportTask();
        backupTask.outer.importTask.execute();
    }
}
