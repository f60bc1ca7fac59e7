/*
 * Keeps the rows of a download-aware list in step with download progress and with package install
 * and remove events. The constructor registers the adapter with BatchUpdater and PackageReciver.
 * Their callbacks find the row whose holder carries the matching DownloadInfo through
 * findHolderByDownload, then hand it to the subclass's updateView. release must be called to undo
 * both registrations, since they are made through static add methods.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mellario.account.DownloadTracker;
import com.mellario.adapter.ImageAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.ToastHelper;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.receiver.PackageReciver;

import java.util.List;

public abstract class BaseDownloadAdapter extends ImageAdapter<Condition> implements BatchUpdater.DownloadListener2 {
    public BaseDownloadAdapter(Activity context, List<Condition> datas) {
        super(context, datas);
        BatchUpdater.addListener(this);
        PackageReciver.addListener(this);
    }

    /**
     * Package events carry only a package name and version code, so the current DownloadInfo is
     * fetched from DownloadTracker first. Nothing is redrawn if the tracker does not know the
     * download, or if its row is not among the attached child views.
     */
    private void refreshDownload(String packageName, int versionCode) {
        DownloadInfo info = DownloadTracker.getInstance().find(packageName, versionCode);
        if (info != null) {
            ValueHolder holder = findHolderByDownload(info.mAppID, versionCode);
            if (holder != null) {
                updateView(holder, info);
            }
        }
    }

    /**
     * Scans only the child views currently attached to containerView. It looks for a holder whose
     * payload is a DownloadInfo with the same app ID and version code, and returns the first one
     * found. An app ID of -1 or a missing container gives null.
     */
    protected ValueHolder findHolderByDownload(int appId, int versionCode) {
        ValueHolder holder;
        if (appId == -1 || this.containerView == null) {
            return null;
        }
        int count = this.containerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.containerView.getChildAt(i);
            Object tag = child.getTag();
            if (!(tag == null || (holder = (ValueHolder) tag) == null || holder.payload == null || !(holder.payload instanceof DownloadInfo))) {
                DownloadInfo info = (DownloadInfo) holder.payload;
                if (info != null && info.mAppID == appId && info.mVersionCode == versionCode) {
                    return holder;
                }
            }
        }
        return null;
    }

    protected abstract void updateView(ValueHolder valueHolder, DownloadInfo downloadInfo);

    @Override
    public void onPackageAdded(String pkg, int versionCode) {
        refreshDownload(pkg, versionCode);
    }

    @Override
    public void onPackageRemoved(String pkg, int oldVersionCode, int newVersionCode) {
        // Both version codes are refreshed, so a row showing either the old or the new version
        // picks up the change.
        refreshDownload(pkg, oldVersionCode);
        refreshDownload(pkg, newVersionCode);
    }

    @Override
    public void release() {
        super.release();
        BatchUpdater.removeListener(this);
        PackageReciver.removeListener(this);
    }

    @Override
    public void onDownloadMessage(Message msg) {
        // Updates are dropped only when scrollState is 2, the container exists and the visible
        // range is away from both ends. For example, with 100 items and rows 10 to 20 visible, the
        // update is skipped. Near the top or bottom of the list, updates still apply.
        if (this.scrollState != 2 || this.containerView == null || getFirstVisiblePosition2() <= 3 || getLastVisiblePosition2() >= getCount() - 3) {
            DownloadInfo info = (DownloadInfo) msg.obj;
            if (info != null && info.mPackageName != null) {
                ValueHolder holder = findHolderByDownload(info.mAppID, info.mVersionCode);
                if (holder != null && holder.payload != null) {
                    // 1001 redraws the row, 1002 rebinds the whole list, and 1000 shows the error
                    // text stored under "info:err" before redrawing. Other codes are ignored, and
                    // even 1002 needs a matching visible row to take effect.
                    switch (msg.what) {
                        case 1001:
                            updateView(holder, info);
                            break;
                        case 1002:
                            notifyDataSetChanged();
                            break;
                        case 1000:
                            String errorMessage = msg.getData().getString("info:err");
                            if (errorMessage != null) {
                                ToastHelper.show(errorMessage);
                            }
                            updateView(holder, info);
                            break;
                    }
                }
            }
        }
    }
}
