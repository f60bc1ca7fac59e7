/*
 * When the view is clicked, shows a toast saying a backup is in progress. The toast is attached to
 * the SimCardActivity that owns the given ImportTask.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ToastUtil;

/**
 * sim卡备份点击事件监听器
 * 
 */
final class SimCardBackingUpClickListener implements View.OnClickListener {

    final SimCardActivity.ImportTask backupTask;

    SimCardBackingUpClickListener(SimCardActivity.ImportTask backupTask) {
        super();
        this.backupTask = backupTask;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.showToastText(backupTask.outer, "正在备份中。。。", false);
    }
}
