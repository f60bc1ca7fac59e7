/*
 * Binds a list of string-keyed maps to cells inflated from a caller-chosen layout. getView
 * inflates a cell only when no recycled view is passed, caches its child views in a ViewHolder
 * kept as the view's tag, then fills them from the map at that position under the keys tv_top,
 * tv_right_top, tv_name, tv_sum and tv_is_now.
 */
package com.chinamobile.n.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBaseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this default with its own list and keeps that list by reference, so
	 * getCount and getView read its current contents.
	 */
	private List<? extends Map<String, ?>> mData = new ArrayList<Map<String, ?>>();
	private int resource;

	public MyBaseAdapter(Context context, List<? extends Map<String, ?>> mData, int resource) {
		this.context = context;
		this.mData = mData;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(resource, null);
			// Only the new_flow_order_gv_item_1_5 layout gets a full-width, 150-pixel-high cell;
			// other layouts are left as inflated.
			if(R.layout.new_flow_order_gv_item_1_5 == resource){
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,150);
				convertView.setLayoutParams(param);
			}
			holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			holder.tv_right_top = (TextView) convertView.findViewById(R.id.tv_right_top);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.tv_is_now = (TextView) convertView.findViewById(R.id.tv_is_now);

			holder.iv_right_top = (ImageView) convertView.findViewById(R.id.iv_right_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each element must be a HashMap whose values under these keys are Strings or null, or a
		// ClassCastException is thrown.
		@SuppressWarnings("unchecked")
		HashMap<String, ?> map = (HashMap<String, ?>) mData.get(position);

		String tv_top = (String) map.get("tv_top");
		String tv_right_top = (String) map.get("tv_right_top");
		String tv_name = (String) map.get("tv_name");
		String tv_sum = (String) map.get("tv_sum");
		String tv_is_now = (String) map.get("tv_is_now");

		// Both branches set visibility because a recycled cell may still show an earlier row's
		// state.
		if (tv_top == null || tv_top.length() <= 0) {
			holder.tv_top.setVisibility(View.GONE);
		} else {
			holder.tv_top.setVisibility(View.VISIBLE);
			holder.tv_top.setText(tv_top);
		}

		if (tv_right_top == null || "".equals(tv_right_top)) {
			holder.iv_right_top.setVisibility(View.GONE);
			// Blanking the text keeps a recycled cell from showing a previous row's value.
			holder.tv_right_top.setText("");
		} else {
			holder.iv_right_top.setVisibility(View.VISIBLE);
			holder.tv_right_top.setText(tv_right_top);
		}

		holder.tv_name.setText(tv_name);
		holder.tv_sum.setText(tv_sum);
		holder.tv_is_now.setText(tv_is_now);

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_top;
		TextView tv_right_top;
		TextView tv_name;
		TextView tv_sum;
		TextView tv_is_now;
		ImageView iv_right_top;
	}

}
