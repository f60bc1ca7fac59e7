/*
 * Binds PublicList entries into recycled business_item rows with a name, a short description and
 * an icon. Icons come from the BitmapCache singleton. A bitmap returned at once is set directly.
 * One delivered later reaches the row through BusinessImageCallback, which sets it only if the
 * icon view's tag still holds that URL, so a row recycled for another entry is not given a stale
 * image.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.PublicList;
import com.velnenia.utils.BitmapCache;
import com.example.businesshall.R;

import java.util.List;

public final class PublicListAdapter extends BaseAdapter {
	private Context context;
	private List<PublicList> businesses;
	public PublicListAdapter(Context context,List<PublicList> businesses){
		this.context = context;
		this.businesses = businesses;
	}
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if(businesses != null && businesses.size() >0 ){
			return businesses.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(businesses != null && businesses.size() >0 ){
			return businesses.get(position);
		}
		// With no entries this returns the Integer 0 rather than an entry.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessViewHolder holder = null;
		if(convertView == null){
			holder = new BusinessViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.business_item, null);
			holder.headDivider = (View)convertView.findViewById(R.id.head_view);
			holder.headerParent = (LinearLayout)convertView.findViewById(R.id.header_parent);			
			holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
			holder.contentView = (TextView)convertView.findViewById(R.id.item_content);
			holder.iconView = (ImageView)convertView.findViewById(R.id.business_icon);
			convertView.setTag(holder);
		}else{
			holder = (BusinessViewHolder)convertView.getTag();
		}
		// The divider is hidden for position 0 and shown for every other row on each bind.
		if(position == 0){
			holder.headDivider.setVisibility(View.GONE);
		}else{
			holder.headDivider.setVisibility(View.VISIBLE);
		}
		// The header section is hidden on every row, whatever its position.
		holder.headerParent.setVisibility(View.GONE);
		// A null name or description clears the text view.
		if(businesses.get(position).getMarketname() != null){
			holder.titleView.setText(businesses.get(position).getMarketname());
		}else{
			holder.titleView.setText("");
		}
		if(businesses.get(position).getShortdesc() != null){
			holder.contentView.setText(businesses.get(position).getShortdesc());
		}else{
			holder.contentView.setText("");
		}
		// Icons load only for a non-empty URL; a recycled row first loses the previous icon, and
		// the view's tag names the URL it waits for.
		holder.iconView.setImageDrawable(null);
		holder.iconView.setTag(businesses.get(position).getAndroidIcon());
		if(businesses.get(position).getAndroidIcon() != null && !"".equals(businesses.get(position).getAndroidIcon())){
			Bitmap bit = BitmapCache.getInstance().getBitmap(businesses.get(position).getAndroidIcon(), new BusinessImageCallback(this, holder), 2);
			// A null return leaves the view empty, from the drawable cleared above, until the
			// callback delivers the bitmap.
			if(holder.iconView != null && bit != null){
				holder.iconView.setImageBitmap(bit);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's views; getView stores it as the row's tag, and BusinessImageCallback keeps
	 * it to reach the icon view.
	 */
	final class BusinessViewHolder{
		View headDivider;
		LinearLayout headerParent;
		TextView titleView;
		TextView contentView;
		ImageView iconView;
	}

}
