/*
 * Shows the download queue. Each row has a title, a progress bar with percentage and byte counts,
 * and one action button whose text follows the download state. bindViewHolder sets the title and
 * calls bindDownload, which switches between the in-progress views and the finished views. The
 * list never loads further pages, and each button press sets a fixed entry name before the base
 * class handles it.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.AppViewHolder;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.mellario.holder.ValueHolder;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class DownloadingAdapter extends BaseAppAdapter {
    public int backgroundRes = -1;

    public DownloadingAdapter(Activity context, List<DownloadInfo> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
        View view = this.inflater.inflate(R.layout.fenneza_list_item_downloading, (ViewGroup) null);
        if (this.backgroundRes > 0) {
            view.setBackgroundResource(this.backgroundRes);
        }
        AppViewHolder viewHolder = (AppViewHolder) holder;
        viewHolder.iconView = (ImageView) view.findViewById(R.id.list_item_icon_iv);
        viewHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
        viewHolder.progressNumView = (TextView) view.findViewById(R.id.list_item_progress_num_tv);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.list_item_pb);
        viewHolder.speedView = (TextView) view.findViewById(R.id.list_item_speed_tv);
        viewHolder.progressSizeView = (TextView) view.findViewById(R.id.list_item_progress_size_tv);
        viewHolder.finishedView = (TextView) view.findViewById(R.id.tv_download_finished);
        viewHolder.downloadButton = (TextView) view.findViewById(R.id.downLoadBtn);
        viewHolder.downloadButton.setOnClickListener(this);
        // The holder is stored on the button's tag so the shared click handler can recover the
        // row.
        viewHolder.downloadButton.setTag(viewHolder);
        return view;
    }

    /**
     * Stores the background for rows created after this call; rows that already exist keep theirs.
     * A value of 0 or less leaves the layout's own background in place.
     */
    public void loadImageAt(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    protected void bindViewHolder(ValueHolder holder) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        DownloadInfo download = (DownloadInfo) viewHolder.payload;
        TextHighlighter.setTextStripBraces(viewHolder.titleView, download.mAppName);
        viewHolder.downloadButton.setOnClickListener(this);
        bindDownload(holder, download);
        super.bindViewHolder(holder);
    }

    @Override
    protected void bindDownload(ValueHolder holder, DownloadInfo download) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        int status = download.getState();
        // A truncated percentage of the bytes done: 3,000 of 10,000 gives 30 and the text "30%".
        int progress = (int) ((((double) download.mDownProgress) * 100.0d) / (((double) download.mFileSize) * 1.0d));
        String progresText = progress + "%";
        int textResId;
        // State 4 is the only one that shows the finished views. Every other state, including 1, 5
        // and unknown states that fall to default, keeps the progress views and changes only the
        // button text.
        switch (status) {
            case -1:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_pause;
                break;
            case 0:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_download_wait;
                break;
            case 1:
            default:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_download;
                break;
            case 2:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_resume;
                break;
            case 3:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_retry;
                break;
            case 4:
                progresText = "100%";
                // The DownloadInfo itself is changed here, so the bar set below draws full and the
                // size text shows the total on both sides.
                download.mDownProgress = download.mFileSize;
                showFinishedViews(viewHolder);
                textResId = R.string.fenneza_install;
                break;
            case 6:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_open;
                break;
            case 8:
                showDownloadingViews(viewHolder);
                textResId = R.string.fenneza_deleting;
                break;
        }
        viewHolder.downloadButton.setText(textResId);
        // The maximum is the file size, in the same units as mDownProgress, so the bar fills in
        // proportion without a percentage step.
        viewHolder.progressBar.setMax(download.mFileSize);
        viewHolder.progressBar.setProgress(download.mDownProgress);
        viewHolder.progressNumView.setText(progresText);
        viewHolder.progressSizeView.setText(AppUtils.formatFileSize(download.mDownProgress, "0.00") + "/" + AppUtils.formatFileSize(download.mFileSize, "0.00"));
    }

    @Override
    protected void handleDownloadAction(ValueHolder holder) {
        // The fixed label is written to entryName before the base class handles the press, for
        // every press from this list.
        this.entryName = "下载队列";
        super.handleDownloadAction(holder);
    }

    @Override
    protected boolean canLoadMore() {
        // The queue is shown in full, so no further pages are requested.
        return false;
    }

    @Override
    protected View getItemView(ValueHolder holder) {
        return ((AppViewHolder) holder).iconView;
    }

    @Override
    protected int getDefaultImageRes() {
        return SdkConfig.getIconDefaultResId();
    }

    @Override
    protected ValueHolder createViewHolder() {
        return new AppViewHolder();
    }

    private void showDownloadingViews(AppViewHolder viewHolder) {
        viewHolder.progressNumView.setVisibility(View.VISIBLE);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.progressSizeView.setVisibility(View.VISIBLE);
        // Speed text is cleared on every bind; nothing in this class fills it in.
        viewHolder.speedView.setText("");
        viewHolder.speedView.setVisibility(View.VISIBLE);
        viewHolder.finishedView.setVisibility(View.GONE);
    }

    private void showFinishedViews(AppViewHolder viewHolder) {
        viewHolder.progressNumView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.progressSizeView.setVisibility(View.GONE);
        viewHolder.speedView.setText("");
        viewHolder.speedView.setVisibility(View.VISIBLE);
        viewHolder.finishedView.setVisibility(View.VISIBLE);
    }
}
