/*
 * When the progress view is clicked, shows a toast saying the SIM import is running. The toast is
 * attached to the SimCardActivity that owns the given ExportTask.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ToastUtil;

/**
 * SIM卡导入进度条点击事件监听器
 * 
 */
final class SimCardImportingClickListener implements View.OnClickListener {

    final SimCardActivity.ExportTask importTask;

    SimCardImportingClickListener(SimCardActivity.ExportTask importTask) {
        super();
        this.importTask = importTask;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToastText(importTask.outer, "正在导入SIM卡中。。。", false);
    }
}
