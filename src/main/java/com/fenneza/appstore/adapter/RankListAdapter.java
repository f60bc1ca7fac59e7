/*
 * Shows a ranked list of apps for one ListItem source, and marks the footer with item type -2.
 * Each row carries a rank number, icon, optional tag badge, title, download count, size and a
 * download button. createItemView wires an AppDetailHolder. bindViewHolder styles the rank flag
 * from the holder's 0-based length and picks the badge from the attached DownloadRecord.
 * bindDownload turns the download state into button text, colour, background and progress. Pages
 * of 20 are fetched by source.id, and handleDownloadAction stamps INIT or UPDATE downloads with
 * source.id, "-9999" and the row position before the base class handles them.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.holder.AppDetailHolder;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.holder.ValueHolder;

import java.util.List;

/**
 * 榜单适配器
 */
public class RankListAdapter extends BaseAppAdapter
{

   /**
    * Cached from the activity and used for the rank-flag drawable and colours.
    */
   private Resources resources;

   /**
    * source.id is both the section fetched in loadInBackground and the first path value written in
    * handleDownloadAction.
    */
   ListItem source;
   public RankListAdapter(Activity context, List<DownloadInfo> downloadList, ListItem source)
   {
      super(context, downloadList);
      resources = context.getResources();
      this.source = source;
   }

   @Override
   protected ValueHolder createViewHolder()
   {
      return new AppDetailHolder();
   }

   /**
    * Makes the badge visible first, then hides it again for any id other than 1, 2 or 3. For
    * example, id 2 shows the hot tag, while id 0 or 7 shows nothing.
    */
   private void showTagIcon(ImageView imageView, int id)
   {
      imageView.setVisibility(View.VISIBLE);

      switch (id) {
      case 1:
         imageView.setImageResource(R.drawable.fenneza_tag_new);
         break;
      case 2:
         imageView.setImageResource(R.drawable.fenneza_tag_hot);
         break;
      case 3:
         imageView.setImageResource(R.drawable.fenneza_tag_recommend);
         break;
      default:
         imageView.setVisibility(View.GONE);
         break;
      }
   }

   @Override
   protected View getItemView(ValueHolder holder)
   {
      return ((AppDetailHolder) holder).iconView;
   }

   @Override
   protected int getDefaultImageRes()
   {
      return SdkConfig.getIconDefaultResId();
   }

   @Override
   public View createItemView(int position, ViewGroup parent,
                                     ValueHolder holder)
   {
      // Each call inflates a new row; for the footer it is replaced by the holder's own view.
      View view = inflater.inflate(R.layout.fenneza_list_item_ranklist, null);
      AppDetailHolder appHolder = (AppDetailHolder) holder;
      appHolder.index = getItemViewType(position);
      // -2 为底部“加载更多”项
      if (appHolder.index == -2)
         view = appHolder.createView(inflater);
      else
      {
         appHolder.rankFlagView = (TextView) view.findViewById(R.id.list_item_rank_flag_tv);
         appHolder.iconView = (ImageView) view.findViewById(R.id.list_item_icon_iv);
         appHolder.tagView = (ImageView) view.findViewById(R.id.list_item_tag_iv);
         appHolder.downloadCountView = (TextView) view.findViewById(R.id.list_item_download_count_tv);
         appHolder.sizeView = (TextView) view.findViewById(R.id.list_item_size_tv);
         appHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
         appHolder.downloadButton = (TextRectProgress) view.findViewById(R.id.list_item_download_btn);
         appHolder.downloadButton.setText("下载");
         appHolder.downloadButton.setOnClickListener(this);
         // Every download button shares this adapter as its click listener, and the holder stored
         // as the tag ties a button to its row.
         appHolder.downloadButton.setTag(holder);
      }
      return view;
   }

   /*
    * 加载下一页数据，每页20条
    */
   @Override
   protected Object loadInBackground(Condition condition, Handler handler) throws Exception
   {
      // Page start. When listChanged is set, the request begins one position earlier. Example:
      // with 60 loaded the request is 60..79, or 59..78 when listChanged is set, since the end
      // index is inclusive.
      int start = listChanged ?  getTotalCount() - 1 
                             : getTotalCount();
      ConditionHolder conditionHolder = SectionRequest
            .fetchSection(source.id, start, start + 20 - 1, null, false);

      // A null response yields null rather than an empty list.
      return conditionHolder == null ? null : conditionHolder.toDownloadInfos();
   }

   @Override
   protected void bindViewHolder(ValueHolder holder)
   {
      AppDetailHolder appHolder = (AppDetailHolder) holder;

      DownloadInfo downloadInfo = (DownloadInfo) appHolder.payload;

      if (appHolder.index == -2)
      {
         // After a failed load, every footer part routes taps to this adapter, the spinner is
         // hidden and the failure icon and error text are shown. Otherwise the listeners are
         // cleared and the loading spinner is shown.
         if (loader.isFailed())
         {
            appHolder.footView.setOnClickListener(this);
            appHolder.loadProgress.setOnClickListener(this);
            appHolder.hintView.setOnClickListener(this);
            appHolder.loadProgress.setVisibility(View.GONE);
            appHolder.hintView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenneza_sdk_load_failed, 0, 0, 0);
            appHolder.hintView.setText(context.getString(R.string.fenneza_sdk_data_error));
         }
         else
         {
            appHolder.footView.setOnClickListener(null);
            appHolder.loadProgress.setOnClickListener(null);
            appHolder.hintView.setOnClickListener(null);
            appHolder.loadProgress.setVisibility(View.VISIBLE);
            appHolder.hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            appHolder.hintView.setText(context.getString(R.string.fenneza_loaditem_loading));
         }
      }
      else
      {
         // 设置适配器的一些内容。注意这里的appHolder.length是从0开始计算的
         TextHighlighter.setTextStripBraces(appHolder.titleView, downloadInfo.mAppName);
         // The rank shown is the position plus one, so length 0 shows "1". Lengths 0 to 2 get the
         // top-three flag and red text; from length 3 (shown "4") the background is transparent
         // and the text grey. Both branches set background and colour, so no earlier styling stays
         // on the holder.
         appHolder.rankFlagView.setText("" + (appHolder.length + 1) );
         if (appHolder.length < 3)
         {
            appHolder.rankFlagView.setBackgroundDrawable(resources.getDrawable(R.drawable.fenneza_ranking_top3_flag));
            appHolder.rankFlagView.setTextColor(resources.getColor(R.color.fenneza_text_red_e33b3b));
         }
         else
         {
            appHolder.rankFlagView.setBackgroundColor(resources.getColor(R.color.fenneza_TRANSPARENT));
            appHolder.rankFlagView.setTextColor(resources.getColor(R.color.fenneza_text_grey_999999));
         }
         // The button listener is set again on each bind, as well as when the row is created.
         appHolder.downloadButton.setOnClickListener(this);
         appHolder.downloadCountView.setText(AppUtils.formatDownloadCount(downloadInfo.mDownloadTimes));
         appHolder.sizeView.setText(AppUtils.formatFileSize(downloadInfo.mFileSize, "0.00"));
         // The tag badge comes from a DownloadRecord attached as the event listener. Without one the
         // badge is hidden.
         DownloadRecord record = (DownloadRecord) downloadInfo.getEventListener();
         if (record != null)
         {
            showTagIcon(appHolder.tagView, record.id);
         }
         else
         {
            appHolder.tagView.setVisibility(View.GONE);
         }
         // Button state is bound before super.bindViewHolder runs.
         bindDownload(appHolder, downloadInfo);
         super.bindViewHolder(holder);
      }
   }

   @Override
   protected void bindDownload(ValueHolder holder, DownloadInfo downloadInfo)
   {
      AppDetailHolder appHolder = (AppDetailHolder) holder;

      // 下载按钮text颜色
      int color = R.color.fenneza_text_white_ffffff;
      // 下载按钮背景
      int bg = R.drawable.fenneza_detail_down_state;
      // 下载按钮text
      String text = "";
      // 进度
      int downProgress = 0;
      DownloadInfo info = downloadInfo;
      int state = downloadInfo.getState();
      // Whole percentage, truncated: 750 of 1,000 gives 75 and the default text "75%". With
      // mFileSize 0 the double division gives NaN, which casts to 0, or Infinity, which casts to
      // Integer.MAX_VALUE.
      downProgress = (int) (info.mDownProgress * 100.0 / (info.mFileSize * 1.0));
      text = downProgress + "%";

      // WAIT, RESUME, PAUSE and UPDATE keep the computed percentage, and the other listed states
      // reset it to 0. Unlisted states keep the percentage text, white text and the detail-style
      // background.
      switch (state)
      {
      case DownloadInfo.STATUS_INIT:
         text = context.getString(R.string.fenneza_download);
         bg = R.drawable.fenneza_text_blue_stoke_bg_selector;
         color = R.color.fenneza_text_blue_0b82f8;
         downProgress = 0;
         break;

      case DownloadInfo.STATUS_WAIT:
         text = context.getString(R.string.fenneza_download_wait);
         bg = R.drawable.fenneza_detail_downing_state;
         break;

      case DownloadInfo.STATUS_RESUME:
         text = downProgress + "%";
         bg = R.drawable.fenneza_detail_downing_state;
         break;

      case DownloadInfo.STATUS_PAUSE:
         text = context.getString(R.string.fenneza_resume);
         bg = R.drawable.fenneza_detail_downing_state;
         break;

      case DownloadInfo.STATUS_FINISHED:
         text = context.getString(R.string.fenneza_install);
         bg = R.drawable.fenneza_text_blue_stoke_bg_selector;
         color = R.color.fenneza_text_blue_0b82f8;
         downProgress = 0;
         break;

      case DownloadInfo.STATUS_FAILURE:
         text = context.getString(R.string.fenneza_retry);
         bg = R.drawable.fenneza_text_blue_stoke_bg_selector;
         color = R.color.fenneza_text_blue_0b82f8;
         downProgress = 0;
         break;

      case DownloadInfo.STATUS_UPDATE:
         text = context.getString(R.string.fenneza_update);
         bg = R.drawable.fenneza_text_blue_stoke_bg_selector;
         color = R.color.fenneza_text_blue_0b82f8;
         break;

      case DownloadInfo.STATUS_INSTALLED:
         text = context.getString(R.string.fenneza_open);
         bg = R.drawable.fenneza_open_bg;
         color = R.color.fenneza_text_grey_666666;
         downProgress = 0;
         break;
      }

      // No setProgressColor call follows, unlike the list-style bindDownload of the other
      // adapters, so the progress colour is not changed by this method.
      appHolder.downloadButton.setTextColor(context.getResources().getColor(color));
      appHolder.downloadButton.setText(text);
      appHolder.downloadButton.setProgress(downProgress);
      appHolder.downloadButton.setBackgroundResource(bg);
   }

   @Override
   protected void handleDownloadAction(ValueHolder holder)
   {
	   // 飞入购物车
	    DownloadInfo downloadInfo = (DownloadInfo) holder.payload;
		// The fly-to-download animation runs only when the host is a ClassificationActivity or
		// MainActivity and the download is INIT or UPDATE. The context is then cast to
		// BaseActivity.
		if ((context instanceof ClassificationActivity || context instanceof MainActivity)
                && ((downloadInfo.getState() == DownloadInfo.STATUS_UPDATE)
                || (downloadInfo.getState() == DownloadInfo.STATUS_INIT))) {

			((BaseActivity) context).flyToDownload(((AppDetailHolder) holder).iconView);
        }
		if ((downloadInfo.getState() == DownloadInfo.STATUS_UPDATE)
                || (downloadInfo.getState() == DownloadInfo.STATUS_INIT))
		{
			// For INIT or UPDATE the path becomes source.id, "-9999", the holder's position and 0,
			// all as strings, and is set before delegating to the base handler.
			downloadInfo.setPath(source.id + "", "-9999", holder.length
					+ "", 0 + "");
		}
		super.handleDownloadAction(holder);
   }
}
