/*
 * Binds a paged list of DownloadInfo apps, each shown as a row with icon, title, download count,
 * size and a progress-style download button, plus a footer row whose item type is -2.
 * createItemView builds the row views and wires them into an AppRatingHolder. bindViewHolder then
 * fills them from the holder's payload, and bindDownload maps the download state to the button's
 * text, colours, background and progress. loadInBackground fetches the next 20 entries of
 * categoryId through SectionRequest. handleDownloadAction stamps INIT or UPDATE downloads with the
 * category pair and row position before handing the action to the base adapter.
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
import com.fenneza.appstore.adapter.holder.AppRatingHolder;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.holder.ValueHolder;

import java.util.List;

public class AppListAdapter extends BaseAppAdapter
{

   /**
    * Drawable applied to newly inflated rows; the default -1, or any value not above 0, leaves the
    * layout's own background. It is set through loadImageAt.
    */
   public int backgroundRes = -1;
   
   /**
    * categoryId selects the section fetched in loadInBackground. Both ids are also written into
    * the download path in handleDownloadAction, subCategoryId first.
    */
   public int categoryId;
   public int subCategoryId;

   public AppListAdapter(Activity context, List<DownloadInfo> downloadList, int categoryId, 
         int subCategoryId)
   {
      super(context, downloadList);
      this.categoryId = categoryId;
      this.subCategoryId = subCategoryId;
   }


   @Override
   protected ValueHolder createViewHolder()
   {
      return new AppRatingHolder();
   }

   @Override
   protected View getItemView(ValueHolder holder)
   {
      return ((AppRatingHolder) holder).iconView;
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
      // A fresh row is inflated on every call. For the footer this view is discarded in favour of
      // the holder's own view, so backgroundRes never reaches the footer.
      View view = inflater.inflate(R.layout.fenneza_list_item_search_result,
              null);
         if (backgroundRes > 0)
         {
            view.setBackgroundResource(backgroundRes);
         }
         AppRatingHolder appHolder = (AppRatingHolder) holder;

         appHolder.index = getItemViewType(position);
         // -2 为底部“加载更多”项
         if (appHolder.index == -2)
            view = appHolder.createView(inflater);
         else
         {
            appHolder.iconView = (ImageView) view
                  .findViewById(R.id.list_item_icon_iv);
            appHolder.downloadCountView = (TextView) view
                  .findViewById(R.id.list_item_download_count_tv);
            appHolder.sizeView = (TextView) view
                  .findViewById(R.id.list_item_size_tv);
            appHolder.titleView = (TextView) view
                  .findViewById(R.id.list_item_title_tv);
            // Cleared here; the real title is written later in bindViewHolder.
            appHolder.titleView.setText("");
            appHolder.downloadButton = (TextRectProgress) view
                  .findViewById(R.id.list_item_download_btn);
	           appHolder.downloadButton.setText("下载");
	            appHolder.downloadButton.setOnClickListener(this);
	           // Every download button shares this adapter as its click listener, and the holder
	           // stored as the tag is what ties a button to its row.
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
      // Page start. When listChanged is set, the request begins one position earlier and fetches
      // the last known entry again. Example: with 40 loaded the request is 40..59, or 39..58 when
      // listChanged is set. The end index is inclusive, so each request spans 20 entries.
      int start = listChanged ?  getTotalCount() - 1 
                             : getTotalCount();
      ConditionHolder conditionHolder = SectionRequest.fetchSection(
            categoryId, start, start + 20 - 1, null, false);

      // A null response yields null rather than an empty list.
      return conditionHolder == null ? null 
            : conditionHolder.toDownloadInfos();
   }

   /**
    * Only rows created after this call pick up the drawable, because backgroundRes is read in
    * createItemView.
    */
   public void loadImageAt(int drawabelId)
   {
      backgroundRes = drawabelId;
   }

   @Override
   protected void bindViewHolder(ValueHolder holder)
   {
      AppRatingHolder appHolder = (AppRatingHolder) holder;
      DownloadInfo downloadInfo = (DownloadInfo) appHolder.payload;
      if (appHolder.index == -2)
      {
         // After a failed load, every footer part routes taps to this adapter, the spinner is
         // hidden and the failure icon and error text are shown. Otherwise the listeners are
         // cleared so taps do nothing while loading, and the spinner is shown.
         if (loader.isFailed())
         {
            appHolder.footView.setOnClickListener(this);
            appHolder.loadProgress.setOnClickListener(this);
            appHolder.hintView.setOnClickListener(this);
            appHolder.loadProgress.setVisibility(View.GONE);
            appHolder.hintView.setCompoundDrawablesWithIntrinsicBounds
                  (R.drawable.fenneza_sdk_load_failed, 0, 0, 0);
            appHolder.hintView.setText(context
							.getString(R.string.fenneza_sdk_data_error));
         }
			else {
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
         //设置适配器的一些内容
         TextHighlighter.setTextStripBraces(appHolder.titleView, downloadInfo.mAppName);
         // The button listener is set again on each bind, as well as when the row is created.
         appHolder.downloadButton.setOnClickListener(this);
         appHolder.downloadCountView.setText(AppUtils
               .formatDownloadCount(downloadInfo.mDownloadTimes));
         appHolder.sizeView
               .setText(AppUtils.formatFileSize(downloadInfo.mFileSize, "0.00"));
         // Button state is bound before super.bindViewHolder runs.
         bindDownload(appHolder, downloadInfo);
         super.bindViewHolder(holder);
      }
   }

   @Override
   protected void bindDownload(ValueHolder holder, DownloadInfo downloadInfo)
   {
      AppRatingHolder appHolder = (AppRatingHolder) holder;

      // 下载按钮text颜色
      int color = R.color.fenneza_text_white_ffffff;
      // 下载按钮背景
      int bg = R.drawable.fenneza_list_downing_state;
      // 下载按钮text
      String text = "";
      // 进度
      int downProgress = 0;
      // Colour passed to setProgressColor. Only RESUME and PAUSE give it a non-zero value; every
      // other state leaves it 0.
      int downtextColor = 0;
      DownloadInfo fileInfo = downloadInfo;
      int state = downloadInfo.getState();
      // Whole percentage, truncated: 2,500,000 of 10,000,000 bytes gives 25 and the default text
      // "25%". With mFileSize 0 the double division gives NaN, which casts to 0, or Infinity,
      // which casts to Integer.MAX_VALUE.
      downProgress = (int) (fileInfo.mDownProgress * 100.0 / (fileInfo.mFileSize * 1.0));
      text = downProgress + "%";

      // States not listed keep the percentage text and the default white text and background.
      // INIT, FINISHED, FAILURE and INSTALLED reset progress to 0, while WAIT, RESUME, PAUSE and
      // UPDATE keep the computed value.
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
         bg = R.drawable.fenneza_list_downing_state;
         downtextColor = 0x00000000;
         break;

      case DownloadInfo.STATUS_RESUME:
         text = downProgress + "%";
         bg = R.drawable.fenneza_list_downing_state;
         downtextColor = 0xFFD7D7D7;
         break;

      case DownloadInfo.STATUS_PAUSE:
         text = context.getString(R.string.fenneza_resume);
         bg = R.drawable.fenneza_list_downing_state;
         downtextColor = 0xFFD7D7D7;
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

      appHolder.downloadButton.setTextColor(context.getResources().getColor(color));
      appHolder.downloadButton.setText(text);
      appHolder.downloadButton.setProgress(downProgress);
      appHolder.downloadButton.setBackgroundResource(bg);
      appHolder.downloadButton.setProgressColor(downtextColor);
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

			((BaseActivity) context).flyToDownload(((AppRatingHolder) holder).iconView);
        }
	   
	   
      if ((downloadInfo.getState() == DownloadInfo.STATUS_UPDATE)
              || (downloadInfo.getState() == DownloadInfo.STATUS_INIT))
		{
			// For the same two states the path is recorded as subCategoryId, categoryId, the
			// holder's position and 0, all as strings, before the base handler runs. Other states
			// go straight to super.
			downloadInfo.setPath(subCategoryId + "", categoryId + "",
					holder.length + "", 0 + "");
         }
      super.handleDownloadAction(holder);
   }
}
