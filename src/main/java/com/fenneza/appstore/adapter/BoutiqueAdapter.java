/*
 * Lists the apps of one classification, with a download button on each row and a footer row for
 * paging. loadInBackground fetches pages of 20 through SectionRequest using the classification's
 * id and converts them to DownloadInfo items. bindViewHolder fills each row and passes the
 * button's look to bindDownload, which maps the download state to text, colour, background and
 * progress. handleDownloadAction gives new or update downloads a path built from the
 * classification before handing them to the base class.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.holder.AppItemHolder;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.holder.ValueHolder;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class BoutiqueAdapter extends BaseAppAdapter {
    private static final String TAG = BoutiqueAdapter.class.getSimpleName();
    /**
     * Supplies the id used both to fetch pages and to build the download path. It must be non-null
     * before a load or a download action runs.
     */
    ListItem classification;

    public BoutiqueAdapter(Activity context, List<DownloadInfo> datas, ListItem classification) {
        super(context, datas);
        this.classification = classification;
    }

    /**
     * Visibility is set first so that a recycled view hidden for an earlier row shows again. 1, 2
     * and 3 pick the new, hot and recommend tags; 0 and any other value hide the tag.
     */
    private void setTagImage(ImageView tagImage, int record) {
        tagImage.setVisibility(View.VISIBLE);
        switch (record) {
            case 0:
            default:
                tagImage.setVisibility(View.GONE);
                return;
            case 1:
                tagImage.setImageResource(R.drawable.fenneza_tag_new);
                return;
            case 2:
                tagImage.setImageResource(R.drawable.fenneza_tag_hot);
                return;
            case 3:
                tagImage.setImageResource(R.drawable.fenneza_tag_recommend);
                return;
        }
    }

    @Override
    public View createItemView(int position, ViewGroup parent, ValueHolder holder) {
        View view = this.inflater.inflate(R.layout.fenneza_list_item_boutique_list, (ViewGroup) null);
        AppItemHolder viewHolder = (AppItemHolder) holder;
        // Type -2 marks the footer row. The holder builds its own view for it, and the layout
        // inflated above is not used.
        viewHolder.index = getItemViewType(position);
        if (viewHolder.index == -2) {
            return viewHolder.createView(this.inflater);
        }
        viewHolder.iconView = (ImageView) view.findViewById(R.id.list_item_icon_iv);
        viewHolder.tagView = (ImageView) view.findViewById(R.id.list_item_tag_iv);
        viewHolder.contentView = (TextView) view.findViewById(R.id.list_item_content_tv);
        viewHolder.downloadCountView = (TextView) view.findViewById(R.id.list_item_download_count_tv);
        viewHolder.sizeView = (TextView) view.findViewById(R.id.list_item_size_tv);
        viewHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
        viewHolder.downloadButton = (TextRectProgress) view.findViewById(R.id.list_item_download_btn);
        viewHolder.downloadButton.setOnClickListener(this);
        // The holder is stored as the button's tag so the shared click listener can tell which row
        // was pressed.
        viewHolder.downloadButton.setTag(viewHolder);
        return view;
    }

    @Override
    protected Object loadInBackground(Condition condition, Handler handler) throws Exception {
        // When listChanged is set, the window starts one item earlier. With 40 items loaded, the
        // request covers 40 to 59, or 39 to 58 if the list changed. Both ends are inclusive, so
        // each request asks for 20 items.
        int offset = this.listChanged ? getTotalCount() - 1 : getTotalCount();
        ConditionHolder holder = SectionRequest.fetchSectionWithFlag(this.classification.id, offset, (20 + offset) - 1, null, false, false);
        if (holder != null) {
            return holder.toDownloadInfos();
        }
        return null;
    }

    @Override
    protected void bindViewHolder(ValueHolder holder) {
        AppItemHolder viewHolder = (AppItemHolder) holder;
        DownloadInfo download = (DownloadInfo) viewHolder.payload;
        if (viewHolder.index == -2) {
            // A non-zero network state shows the load-failed hint and makes the whole footer
            // clickable. Otherwise the footer shows the loading spinner and its listeners are
            // cleared, so taps do nothing while loading.
            if (com.mellario.net.HttpHelper.networkState != 0) {
                viewHolder.footView.setOnClickListener(this);
                viewHolder.loadProgress.setOnClickListener(this);
                viewHolder.hintView.setOnClickListener(this);
                viewHolder.loadProgress.setVisibility(View.GONE);
                viewHolder.hintView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenneza_sdk_load_failed, 0, 0, 0);
                viewHolder.hintView.setText(this.context.getString(R.string.fenneza_sdk_data_error));
            } else {
                viewHolder.footView.setOnClickListener(null);
                viewHolder.loadProgress.setOnClickListener(null);
                viewHolder.hintView.setOnClickListener(null);
                viewHolder.loadProgress.setVisibility(View.VISIBLE);
                viewHolder.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.hintView.setText(this.context.getString(R.string.fenneza_loaditem_loading));
            }
        } else {
            TextHighlighter.setTextStripBraces(viewHolder.titleView, download.mAppName);
            viewHolder.downloadCountView.setText(AppUtils.formatDownloadCount(download.mDownloadTimes));
            viewHolder.sizeView.setText(AppUtils.formatFileSize(download.mFileSize, "0.00"));
            // The event listener is expected to be a DownloadRecord. Without one the content text
            // is cleared and the tag is hidden.
            DownloadRecord record = (DownloadRecord) download.getEventListener();
            if (record != null) {
                viewHolder.contentView.setText(record.name);
                setTagImage(viewHolder.tagView, record.id);
            } else {
                viewHolder.contentView.setText("");
                setTagImage(viewHolder.tagView, 0);
            }
            viewHolder.downloadButton.setOnClickListener(this);
            bindDownload(viewHolder, download);
            super.bindViewHolder(holder);
        }
    }

    @Override
    protected void bindDownload(ValueHolder holder, DownloadInfo download) {
        String title;
        int backgroundResId;
        int colorResId;
        AppItemHolder viewHolder = (AppItemHolder) holder;
        int status = download.getState();
        // Progress is a truncated percentage of the bytes done: 512 of 2048 gives 25 and the text
        // "25%". Only state -1 shows this text on the button.
        int progress = (int) ((((double) download.mDownProgress) * 100.0d) / (((double) download.mFileSize) * 1.0d));
        String progresText = progress + "%";
        // States -1 (percentage), 0 (waiting) and 2 (resume) use the downloading background with
        // white text. States 1, 3 (retry), 4 (install), 5 (update) and unknown states use the blue
        // outline style. State 6 (open) uses the grey open style. Retry, install, open and state 1
        // reset the drawn progress to 0.
        switch (status) {
            case -1:
                title = progresText;
                backgroundResId = R.drawable.fenneza_detail_downing_state;
                colorResId = R.color.fenneza_text_white_ffffff;
                break;
            case 0:
                title = this.context.getString(R.string.fenneza_download_wait);
                backgroundResId = R.drawable.fenneza_detail_downing_state;
                colorResId = R.color.fenneza_text_white_ffffff;
                break;
            case 1:
                progress = 0;
                // falls through: unknown states show "download" but keep the progress
            default:
                title = this.context.getString(R.string.fenneza_download);
                backgroundResId = R.drawable.fenneza_text_blue_stoke_bg_selector;
                colorResId = R.color.fenneza_text_blue_0b82f8;
                break;
            case 2:
                title = this.context.getString(R.string.fenneza_resume);
                backgroundResId = R.drawable.fenneza_detail_downing_state;
                colorResId = R.color.fenneza_text_white_ffffff;
                break;
            case 3:
                progress = 0;
                title = this.context.getString(R.string.fenneza_retry);
                backgroundResId = R.drawable.fenneza_text_blue_stoke_bg_selector;
                colorResId = R.color.fenneza_text_blue_0b82f8;
                break;
            case 4:
                progress = 0;
                title = this.context.getString(R.string.fenneza_install);
                backgroundResId = R.drawable.fenneza_text_blue_stoke_bg_selector;
                colorResId = R.color.fenneza_text_blue_0b82f8;
                break;
            case 5:
                title = this.context.getString(R.string.fenneza_update);
                backgroundResId = R.drawable.fenneza_text_blue_stoke_bg_selector;
                colorResId = R.color.fenneza_text_blue_0b82f8;
                break;
            case 6:
                title = this.context.getString(R.string.fenneza_open);
                backgroundResId = R.drawable.fenneza_open_bg;
                colorResId = R.color.fenneza_text_grey_666666;
                progress = 0;
                break;
        }
        viewHolder.downloadButton.setTextColor(this.context.getResources().getColor(colorResId));
        viewHolder.downloadButton.setText(title);
        viewHolder.downloadButton.setProgress(progress);
        viewHolder.downloadButton.setBackgroundResource(backgroundResId);
    }

    @Override
    protected void handleDownloadAction(ValueHolder holder) {
        DownloadInfo info = (DownloadInfo) holder.payload;
        // The fly-to-download animation runs only for a new or update download, and only when the
        // host is a ClassificationActivity or MainActivity, which is what makes the BaseActivity
        // cast hold.
        if (((this.context instanceof ClassificationActivity) || (this.context instanceof MainActivity)) && (info.getState() == DownloadInfo.STATUS_UPDATE || info.getState() == DownloadInfo.STATUS_INIT)) {
            ((BaseActivity) this.context).flyToDownload(((AppItemHolder) holder).iconView);
        }
        // Only new or update downloads get a path. It is built from the classification id, the
        // fixed "-9999", the holder's length value and "0", before the base class handles the
        // action.
        if (info.getState() == DownloadInfo.STATUS_UPDATE || info.getState() == DownloadInfo.STATUS_INIT) {
            info.setPath(new StringBuilder(String.valueOf(this.classification.id)).toString(), "-9999", new StringBuilder(String.valueOf(holder.length)).toString(), "0");
        }
        super.handleDownloadAction(holder);
    }

    @Override
    protected View getItemView(ValueHolder holder) {
        return ((AppItemHolder) holder).iconView;
    }

    @Override
    protected int getDefaultImageRes() {
        return SdkConfig.getIconDefaultResId();
    }

    @Override
    protected ValueHolder createViewHolder() {
        return new AppItemHolder();
    }
}
