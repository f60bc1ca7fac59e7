/*
 * When confirm is pressed, closes the import result dialog it was given and does nothing else. The
 * task and the activity keep their state.
 */
package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * SIM卡导入结果对话框--确定按钮点击事件监听器
 * 
 */
final class SimCardImportDismissListener implements ConfirmDialog.ConfirmListener {

    final SimCardActivity.ExportTask importTask;

    private final ConfirmDialog dialog;

    SimCardImportDismissListener(SimCardActivity.ExportTask importTask, final ConfirmDialog dialog) {
        this.importTask = importTask;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }
}
