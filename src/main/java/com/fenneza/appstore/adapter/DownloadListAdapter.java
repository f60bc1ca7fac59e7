/*
 * Adapts a list of DownloadInfo items for the task center and download queue screens, taking item
 * views and download handling from UpdateAdapter. A download button click is checked against
 * network state first: offline calls isListMode, mobile data shows a wifi dialog, and otherwise
 * INIT or UPDATE items fly their icon to the queue counter. When the fly animation ends, the
 * owning fragment is told the item's position and handleDownloadAction runs for the same holder;
 * the fragment's type decides which callback is used.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.HomeHolder;
import com.fenneza.appstore.animation.FlipAnimation;
import com.fenneza.appstore.detail.DownloadQueueFragment;
import com.fenneza.appstore.detail.TaskCenterFragment2;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.holder.ValueHolder;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.util.List;

/**
 * Adapter for downloadlist
 *
 */
public class DownloadListAdapter extends UpdateAdapter implements Animation.AnimationListener, BaseActivity.AnimationEndCallback {

    /**
     * Owning screen; only TaskCenterFragment2 and DownloadQueueFragment receive callbacks, and any
     * other type is ignored.
     */
    private Fragment fragment;

    public DownloadListAdapter(Activity context, List<DownloadInfo> items, Fragment fragment) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
        return super.createItemView(position, parent, holder);
    }

    /**
     * Only INIT and UPDATE items fly their icon for 800 ms toward the download queue count view,
     * with this adapter as the callback; a context that is not a BaseActivity fails the cast.
     */
    protected void animateToQueue(View view) {
        ValueHolder holder = (ValueHolder) view.getTag();
        DownloadInfo info = (DownloadInfo) holder.payload;
        if (info.getState() == DownloadInfo.STATUS_INIT || info.getState() == DownloadInfo.STATUS_UPDATE) {
            ImageView iconIv = ((HomeHolder) holder).icon;
            int root = R.id.task_center_download_queue_count_tv;
            View countTextView = ((BaseActivity) context).findViewById(root);
            ((BaseActivity) context).flyToTarget(holder, iconIv, countTextView, 800L, 0, this);
        }
    }

    /**
     * Forwards the action to the owning fragment: the task center binds this adapter to the
     * holder, while the download queue removes the row with an animation.
     */
    @Override
    public void onActionClick(ValueHolder holder) {
        if (fragment instanceof TaskCenterFragment2) {
            ((TaskCenterFragment2) fragment).bindListener(this, holder);
        } else if (fragment instanceof DownloadQueueFragment) {
            ((DownloadQueueFragment) fragment).removeWithAnimation(this, holder);
        }
    }

    public void startDownload(ValueHolder holder) {
        handleDownloadAction(holder);
    }

    /**
     * holder.length holds the item's position in the list; it is passed to the fragment before the
     * download action runs for the same holder.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ValueHolder holder = ((FlipAnimation) animation).holder;
        if (animation instanceof FlipAnimation) {
            DownloadInfo info = (DownloadInfo) holder.payload;
            Log.d("animation", "position: " + holder.length);
            if (fragment instanceof TaskCenterFragment2) {
                ((TaskCenterFragment2) fragment).onTaskStatusChanged(holder.length, info);
            } else if (fragment instanceof DownloadQueueFragment) {
                ((DownloadQueueFragment) fragment).selectNeighbor(holder.length, info);
            }
            handleDownloadAction(holder);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Returns the adapter's own items list, so changes made to it change the adapter's data.
     */
    public List<DownloadInfo> detectViewMode() {
        return items;
    }

    /**
     * For finished, resume, wait and installed items the download button skips both network checks
     * and reaches animateToQueue, which acts only on INIT and UPDATE, so clicks on those items do
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.downLoadBtn || id == R.id.list_item_download_btn) {
            ValueHolder holder = (ValueHolder) v.getTag();
            DownloadInfo info = (DownloadInfo) holder.payload;

            if (!AppUtils.isNetworkAvailable(context)
                    && info.getState() != DownloadInfo.STATUS_FINISHED
                    && info.getState() != DownloadInfo.STATUS_RESUME
                    && info.getState() != DownloadInfo.STATUS_WAIT
                    && info.getState() != DownloadInfo.STATUS_INSTALLED) {
                // 无网络点击下载弹出网络状态弹窗
                isListMode();
            } else if (HttpHelper.isMobileNetwork()
                    && info != null
                    && info.getState() != DownloadInfo.STATUS_FINISHED
                    && info.getState() != DownloadInfo.STATUS_RESUME
                    && info.getState() != DownloadInfo.STATUS_WAIT
                    && info.getState() != DownloadInfo.STATUS_INSTALLED) {
                //流量下提示wifi弹窗

                showWifiDialog((ValueHolder) v.getTag());
            } else {
                animateToQueue(v);
            }

        } else if (id == R.id.dialog_right_btn) {
            // The right button only closes whichever dialog is showing, with the network dialog
            // checked first.
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            } else if (wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
        } else if (id == R.id.dialog_left_btn) {
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                ((Activity) context).startActivity(intent);
            } else if (wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
                // Confirming the wifi dialog starts the download for the holder tagged on the
                // clicked dialog button.
                handleDownloadAction((ValueHolder) v.getTag());
            }
        } else if (id == R.id.rl_app_item_info) {
            ValueHolder holder = (ValueHolder) v.getTag();
            DownloadInfo item = (DownloadInfo) holder.payload;
            // Items with an app id of -1 open no detail page.
            if (item.mAppID != -1) {
                AppUtils.startAppDetail(context, item, -6, -9999, holder.length);
            }
        } else if (id == R.layout.fenneza_sdk_footview || id == R.id.load_progress || id == R.id.hint) {
            // Clicks on the footer, its progress bar or its hint text request the next page.
            tryLoadMore();
        }
    }
}
