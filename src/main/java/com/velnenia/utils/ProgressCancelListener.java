/*
 * Handles the negative button of the download progress dialog. It sets downloadCancelled so the
 * UpdateManager download loop stops after the chunk it is writing, and it clears both busy flags
 * so a new check can start. On a forced update it also finishes the pending activity, resetting
 * the home cache first when that activity is a NewMainActivity.
 */
package com.velnenia.utils;

import android.content.DialogInterface;

import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.NewMainActivity;

final class ProgressCancelListener implements DialogInterface.OnClickListener {

    private final UpdateManager manager;

    ProgressCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 设置取消状态
        manager.downloadCancelled = true;
        manager.isDownloading = false;
        manager.isChecking = false;

        // Only forced updates close the activity that was passed to checkUpdate; an optional
        // update just leaves the user where they were.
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
    }
}
