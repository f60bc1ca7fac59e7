/*
 * On confirm, stores a new ImportTask in the activity's importTask field and executes it, then
 * closes the dialog. Any task held there earlier is replaced.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡备份对话框--确定按钮点击事件监听器
 * 
 */
final class SimCardBackupConfirmListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity activity;

    private final ConfirmDialog dialog;

    SimCardBackupConfirmListener(SimCardActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // 开始备份
        activity.importTask = activity.new ImportTask();
        // The task is started before the dismiss, so the backup is already running when the dialog
        // disappears.
        activity.importTask.execute();
        dialog.dismiss();
    }
}
