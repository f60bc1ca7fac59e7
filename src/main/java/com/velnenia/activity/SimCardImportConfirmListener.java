/*
 * Starts the SIM import: on confirm, stores a new ExportTask in the activity's exportTask field
 * and executes it, then closes the dialog.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡导入对话框--确定按钮点击事件监听器
 * 
 */
final class SimCardImportConfirmListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity activity;

    private final ConfirmDialog dialog;

    SimCardImportConfirmListener(SimCardActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // 开始导入
        activity.exportTask = activity.new ExportTask();
        // The task is started before the dismiss, replacing any task held there earlier.
        activity.exportTask.execute();
        dialog.dismiss();
    }
}
