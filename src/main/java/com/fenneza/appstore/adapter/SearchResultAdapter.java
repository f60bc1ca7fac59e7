/*
 * Lists search hits for a keyword as rows with icon, highlighted title, download count, size and a
 * download button, plus a footer row of item type -2. createItemView builds the rows into
 * AppRatingHolder views, bindViewHolder fills them, and bindDownload gives the button its state.
 * loadInBackground pages through results 20 at a time with a SearchRequest built from keyword.
 * canLoadMore offers paging only when a keyword is set. handleDownloadAction copies referrer onto
 * the item's DownloadRecord and stamps the path before the base handler runs.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.AppRatingHolder;
import com.fenneza.appstore.api.SappRequest;
import com.fenneza.appstore.api.model.AppGroupList;
import com.fenneza.appstore.api.params.SearchRequest;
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

public class SearchResultAdapter extends BaseAppAdapter
{

   /**
    * Drawable applied to newly inflated rows; values not above 0 leave the layout background. It
    * is set through loadImageAt.
    */
   public int backgroundRes = -1;
   /**
    * keyword drives both the search request and canLoadMore. referrer is copied onto the
    * DownloadRecord when a download starts.
    */
   private String keyword = null;
   private String referrer = null;

   public SearchResultAdapter(Activity context, List<DownloadInfo> downloadList, String keyword, String referrer, 
         String entryName)
   {
      super(context, downloadList);
      this.keyword = keyword;
      this.referrer = referrer;
      // entryName is an inherited field, assigned here.
      this.entryName = entryName;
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
      // Any Exception or Error thrown while building the row is printed and then rethrown.
      View view = null;
      try
      {
         // A fresh row is inflated on every call; for the footer it is replaced by the holder's
         // own view, so backgroundRes never reaches the footer.
         view = inflater.inflate(R.layout.fenneza_list_item_search_result,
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
            // Cleared here; the title is written in bindViewHolder.
            appHolder.titleView.setText("");
            appHolder.downloadButton = (TextRectProgress) view
                  .findViewById(R.id.list_item_download_btn);
	           appHolder.downloadButton.setText("下载");
	            appHolder.downloadButton.setOnClickListener(this);
	           // Every download button shares this adapter as its click listener, and the holder
	           // stored as the tag ties a button to its row.
	           appHolder.downloadButton.setTag(holder);
         }
      }
      catch (Exception e)
      {

         e.printStackTrace();
         throw new RuntimeException(e);
      }
      catch (Error error)
      {
         error.printStackTrace();
         throw error;
      }
      return view;
   }

   @Override
   protected Object loadInBackground(Condition condition, Handler handler) throws Exception
   {
	   // 如果发生更改则取最后一个，反之新添加
	   int start = listChanged ?  getTotalCount() - 1 
	                          : getTotalCount();
      // Requests the inclusive indexes start..start+19 for the keyword. With 20 results loaded
      // that is 20..39, or 19..38 when listChanged is set.
      AppGroupList appGroupList = SappRequest.fetchSapp(
                                       new SearchRequest().configure(keyword, start, 
                                             start + 20 - 1));

      // A null response yields null rather than an empty list.
      return appGroupList == null ? null
            : appGroupList.toDownloadInfos();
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
         // After a failed load, every footer part routes taps to this adapter, with the failure
         // icon and error text shown. Otherwise the listeners are cleared and the loading spinner
         // is shown.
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
         // Uses setTextWithHighlight, whereas the other list adapters strip braces from the name.
         TextHighlighter.setTextWithHighlight(appHolder.titleView, downloadInfo.mAppName);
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
      // Colour passed to setProgressColor. Only RESUME and PAUSE set it non-zero.
      int downtextColor = 0;
      DownloadInfo fileInfo = downloadInfo;
      int state = downloadInfo.getState();
      // Whole percentage, truncated: 1,500 of 6,000 bytes gives 25 and the default text "25%".
      // With mFileSize 0 the result is NaN, which casts to 0, or Infinity, which casts to
      // Integer.MAX_VALUE.
      downProgress = (int) (fileInfo.mDownProgress * 100.0 / (fileInfo.mFileSize * 1.0));
      text = downProgress + "%";

      // INIT, FINISHED, FAILURE and INSTALLED reset progress to 0, while WAIT, RESUME, PAUSE and
      // UPDATE keep it. Unlisted states keep the percentage text and the default look.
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
      DownloadInfo downloadInfo = (DownloadInfo) holder.payload;

      // Only INIT and UPDATE downloads are annotated. Unlike the other list adapters, no
      // fly-to-download animation runs here.
      if ((downloadInfo.getState() == DownloadInfo.STATUS_UPDATE)
            || (downloadInfo.getState() == DownloadInfo.STATUS_INIT))
      {
         DownloadRecord dRecord = (DownloadRecord) downloadInfo
               .getEventListener();
         // The record attached as the event listener is cast to DownloadRecord and given the
         // referrer.
         dRecord.source = referrer;
         // The first path value is "-5" without a keyword and "-1" with one, followed by "-9999",
         // the holder's position and 0.
         downloadInfo.setPath(keyword == null ? "-5"
               : "-1", "-9999", holder.length
               + "", 0 + "");
      }
      super.handleDownloadAction(holder);
   }

   @Override
   protected boolean canLoadMore()
   {
      // Returns true only when a keyword was supplied, so an adapter built without one reports no
      // further pages.
      return keyword != null;
   }

}
