/*
 * Lists virtual-network fee offers as gear rows, reusing row views through a holder stored in the
 * tag. The row at selectedIndex gets the red-outlined background and the rest get the gray-lined
 * one. Each row's text is the fee description cut off after "分钟".
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.VirtualService;
import com.example.businesshall.R;

import java.util.List;

/**
 * 选挡
 */
public class VirtualGearAdapter extends BaseAdapter {
	private Context context;

	List<VirtualService.VirtualNetRecordItem> items;

	public VirtualGearAdapter(Context context,
			List<VirtualService.VirtualNetRecordItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list returns the Integer 0 instead of an item.
		return items != null && items.size() > 0 ? items.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This starts at 0, so the first row is drawn highlighted.
	 */
	private int selectedIndex = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VirtualViewHolder holder = null;
		if (convertView == null) {
			holder = new VirtualViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_choose_gears, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_gprs);
			holder.gprsLayout = (LinearLayout) convertView.findViewById(R.id.linear_gprs);

			convertView.setTag(holder);
		} else {
			holder = (VirtualViewHolder) convertView.getTag();
		}

		if (position == this.selectedIndex) {
			holder.gprsLayout.setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
		} else {
			holder.gprsLayout
					.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
		}

		if (items != null && items.size() > 0) {
			// The end index is indexOf("分钟") + 2 because the word is two chars: "100分钟国内" gives 3
			// + 2 = 5 and the text "100分钟". Without the word, indexOf is -1 and only the first
			// character is kept.
			VirtualService.VirtualNetRecordItem item = items.get(position);
			// 截取到"分钟"为止
			holder.nameText.setText(item.getFee_disc().subSequence(
					0,
					item.getFee_disc().indexOf("分钟") + 2));
		}

		return convertView;
	}

	final class VirtualViewHolder {
		View gprsLayout;
		TextView nameText;
	}
}
