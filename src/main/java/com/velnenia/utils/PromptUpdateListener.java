/*
 * Handles the two buttons of the update prompt that UpdateCallback shows for a newer version.
 * "Later" closes the prompt, stores the offered version and, on a forced update, finishes the
 * pending activity. "Now" builds a progress dialog, stores it and its ProgressBar in the manager
 * for UpdateHandler to drive, and starts UpdateManager.DownloadThread.
 */
package com.velnenia.utils;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class PromptUpdateListener implements UpdateDialog.ButtonListener {

    private final UpdateManager manager;
    private final int           newVersion;

    PromptUpdateListener(UpdateManager manager, int newVersion) {
        this.manager = manager;
        this.newVersion = newVersion;
    }

    /**
     * 更新提示窗
     * 
     * @param v
     *            被点击的按钮
     */
    @Override
    public final void onClick3(View v) {
        switch (v.getId()) {
            // 下次再说
            case R.id.btn_update_later: {
                manager.isChecking = false;

                manager.updateDialog.dismiss();
                // 记录已提示过的版本
                PrefsHelper.putInt(manager.context, "serviceCodeNow", "viceCode", newVersion);

                // On a forced update the caller's activity is finished. The reference is cleared
                // afterwards so a later close path finds nothing to finish again.
                if (manager.forceUpdate) {
                    // close the last activity
                    if (null != manager.pendingActivity) {

                        try {
                            if (manager.pendingActivity instanceof NewMainActivity) {
                                HomeDefaults.resetCache();
                            }
                            HomeDefaults.pushBusy = true;
                            manager.pendingActivity.finish();
                            manager.isDownloading = false;
                            manager.isChecking = false;
                            manager.pendingActivity = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            }
            // 立刻升级
            case R.id.btn_update_now: {
                manager.updateDialog.dismiss();
                /* 对话框 */
                AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
                builder.setTitle(R.string.soft_updating);
                // 给下载对话框增加进度条
                final LayoutInflater inflater = LayoutInflater.from(manager.context);
                final View progressView = inflater.inflate(R.layout.update_progress, null);
                // This must be stored before the thread starts, because UpdateHandler message 1
                // calls setProgress on it.
                manager.progressBar = (ProgressBar) progressView.findViewById(R.id.update_progres);
                builder.setView(progressView);
                // 取消更新
                builder.setNegativeButton(R.string.soft_update_cancel,
                        new ProgressCancelListener(manager));
                manager.progressDialog = builder.create();
                // With cancelling disabled, Back does not close the dialog, so only the negative
                // button, through ProgressCancelListener, stops the download.
                manager.progressDialog.setCancelable(false);
                // 显示下载对话框
                manager.progressDialog.show();
                // 更新(下载最新客户端)
                manager.new DownloadThread().start();

                break;
            }
        }
    }

}
