/*
 * Turns a list of DownloadInfo into single-line suggestion rows, each showing the app's name
 * through TextHighlighter.setTextStripBraces. A null list counts as empty, positions double as
 * item ids, and getView reuses convertView whenever one is passed in.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.TextHighlighter;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter
{

   private List<DownloadInfo> downloadList;

   private Context context;
   private LayoutInflater inflater;
   private Resources resources;

   public SearchSuggestionAdapter(Context context, 
         List<DownloadInfo> downloadList)
   {
      this.downloadList = downloadList;
      this.context = context;
      inflater = (LayoutInflater) this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      resources = context.getResources();
   }

   public DownloadInfo getDownloadInfo(int pos)
   {
      // The position must lie in 0..getCount()-1; List.get throws otherwise.
      return downloadList.get(pos);
   }

   @Override
   public int getCount()
   {
      // 列表可能为null
      return downloadList == null ? 0
            : downloadList.size();
   }

   @Override
   public Object getItem(int position)
   {
      return getDownloadInfo(position);
   }

   @Override
   public long getItemId(int position)
   {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      // Inflates only when no view is offered for reuse. The TextView is looked up again on every
      // call because no holder is kept.
      convertView = convertView == null ? inflater.inflate(
            R.layout.fenneza_list_item_search_suggestion, null)
            : convertView;
      TextView tv = (TextView) convertView
            .findViewById(R.id.list_item_search_suggestion_tv);

      TextHighlighter.setTextStripBraces(tv, getDownloadInfo(position).mAppName);
      return convertView;
   }
}
