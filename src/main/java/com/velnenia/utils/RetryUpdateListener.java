/*
 * Handles the buttons of the "download error" dialog that UpdateHandler shows on message 4.
 * Closing clears both busy flags and, on a forced update, finishes the pending activity. Retrying
 * repeats the prompt's "now" path: it builds a new progress dialog and starts a new DownloadThread
 * with the same downloadUrl. Unlike the prompt, closing stores no version, so the next automatic
 * check can offer the update again.
 */
package com.velnenia.utils;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class RetryUpdateListener implements UpdateDialog.ButtonListener {

    private final UpdateManager manager;

    RetryUpdateListener(UpdateManager manager) {
        this.manager = manager;
    }

    /**
     * 重新提示更新窗口
     *
     * @param v
     *            被点击的按钮
     */
    @Override
    public final void onClick3(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.btn_update_later: {
                manager.isChecking = false;
                // isDownloading is cleared here too, because this dialog follows a download during
                // which DownloadThread had set it to true.
                manager.isDownloading = false;
                manager.updateDialog.dismiss();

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
                manager.progressBar = (ProgressBar) progressView.findViewById(R.id.update_progres);
                builder.setView(progressView);
                // 取消更新
                builder.setNegativeButton(R.string.soft_update_cancel,
                        new ProgressCancelListener(manager));
                // The new dialog replaces the manager's progressDialog reference. DownloadThread
                // dismisses that reference when it ends, and UpdateHandler dismisses it on another
                // error.
                manager.progressDialog = builder.create();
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
