/*
 * Binds FeaturedFirstItem entries into recycled list_item_newservice rows. Each row shows the
 * item's title, a description cut to ten characters, and an image set through ViewNavHelper from
 * the item's image value and the service_bigbg drawable.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.FeaturedFirstItem;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.List;

public final class FeaturedServiceAdapter extends BaseAdapter {
	private Context context;
	private List<FeaturedFirstItem> items;
	public FeaturedServiceAdapter(Context context,List<FeaturedFirstItem> items){
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		if(items != null && items.size() > 0){
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(items != null && items.size() > 0){
			return items.get(position);
		}
		// With no items this returns the Integer 0 rather than an item.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeaturedViewHolder holder= null;
		if(convertView == null){
			holder = new FeaturedViewHolder();
			convertView	= LayoutInflater.from(context).inflate(R.layout.list_item_newservice, null);
			holder.imageView = (MyImageView)convertView.findViewById(R.id.miv);
			holder.titleView = (MyTextView)convertView.findViewById(R.id.tv_title);
			holder.descView = (MyTextView)convertView.findViewById(R.id.tv_desc);
			// The holder stored as the tag lets later binds of a recycled row skip the
			// findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (FeaturedViewHolder)convertView.getTag();
		}
		if(items != null && items.size() > 0){
			// Title and description are rewritten on each bind, so a recycled row keeps none of
			// its earlier text.
			FeaturedFirstItem item = items.get(position);
			String title = item.getUrltitle();
			holder.titleView.setText(title);
			try {
				// Text longer than 9 characters is cut with substring(0, 10): a 14-character
				// description shows its first 10, one of exactly 10 is shown whole, and a null one
				// is passed to setText as null.
				if(item.getDesc1() != null && item.getDesc1().length() > 9){
					holder.descView.setText(item.getDesc1().substring(0, 10));
				}else{
					holder.descView.setText(item.getDesc1());
				}
			} catch (Exception e) {
			}
			ViewNavHelper.loadBackgroundOrResource(holder.imageView, item.getImage(),R.drawable.service_bigbg);
		}
		return convertView;
	}
	
	final class FeaturedViewHolder{
		MyImageView imageView;
		MyTextView titleView;
		MyTextView descView;
	}

}
