/*
 * Shows a list of short number strings, one per row, reusing inflated rows through a holder kept
 * in each view's tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.businesshall.R;

import java.util.ArrayList;

/**
 * 常用短号
 */
public final class ShortNumberAdapter extends BaseAdapter {

	private ArrayList<String> shortNumbers;
	private Context context;

	public ShortNumberAdapter(Context context,
			ArrayList<String> shortNumbers) {
		super();
		this.context = context;
		this.shortNumbers = shortNumbers;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is then not called.
		return shortNumbers != null && shortNumbers.size() > 0 ? shortNumbers
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the number string, or a boxed 0 when the list is null or empty.
		return shortNumbers != null && shortNumbers.size() > 0 ? shortNumbers.get(position): 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortNumberViewHolder holder = null;

		if (convertView == null) {
			holder = new ShortNumberViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_shortnum, null);
			holder.shortNumberView = (TextView) convertView
					.findViewById(R.id.tv_grid_shortnum);
			convertView.setTag(holder);
		} else {
			holder = (ShortNumberViewHolder) convertView.getTag();
		}
		 
		// The text is set on every bind, so a recycled row always shows the current position's
		// number.
		holder.shortNumberView.setText(shortNumbers.get(position));

		return convertView;
	}

	final class ShortNumberViewHolder {
		TextView shortNumberView;
	}

}
