/*
 * Retries an import: on confirm, closes the dialog, then builds a new ExportTask on the task's
 * outer SimCardActivity.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡导入重试对话框--确定按钮点击事件监听器
 * 
 */
final class SimCardImportRetryListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity.ExportTask importTask;

    private final ConfirmDialog dialog;

    SimCardImportRetryListener(SimCardActivity.ExportTask importTask, final ConfirmDialog dialog) {
        this.importTask = importTask;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        // A new task replaces the held one in exportTask rather than reusing it, and then it is
        // executed.
        importTask.outer.exportTask = importTask.outer.new ExportTask();
        importTask.outer.exportTask.execute();
    }
}
