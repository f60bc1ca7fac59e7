/*
 * Feeds the payment screen's number autocomplete. Its filter keeps the stored numbers that start
 * with the typed text and publishes them into the static HomeDefaults.cachedList with a
 * clear-history entry appended. getView draws rows from that shared list and wires each to a
 * DropdownItemClickListener, which reads the same list and this adapter's activity.
 */
package com.velnenia.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velnenia.activity.PaymentActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public final class NumberSuggestAdapter extends ArrayAdapter<String> {
	private NumberFilter filter = null;
	/**
	 * The constructor sets this to the caller's list, so later changes to that list show up in
	 * filtering.
	 */
	private ArrayList<String> suggestions = new ArrayList<String>();
	/**
	 * Guards reads of suggestions during filtering and the rebuild of cachedList in
	 * publishResults.
	 */
	private final Object lock = new Object();
	private boolean filterPaused = false;
	private LayoutInflater inflater = null;
	PaymentActivity activity = null;
	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards.
		if (filter == null) {
			filter = new NumberFilter();
		}
		return filter;
	}
	
	public NumberSuggestAdapter(PaymentActivity activity, ArrayList<String> input) {
		super(activity, R.layout.autotvdropdownitem);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		suggestions = input;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_autodropdownitem, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_num);
		
		// Text comes from cachedList, not from this adapter's own items; publishResults adds the
		// same entries to both.
		if(HomeDefaults.cachedList != null && HomeDefaults.cachedList.size()>position){
			tv.setText(HomeDefaults.cachedList.get(position)+"");
			// the last entry is the "clear history" action
			if (HomeDefaults.cachedList.size() == position + 1) {
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getContext().getResources().getColor(R.color.standard_green));
			}else{
				tv.setTextColor(getContext().getResources().getColor(R.color.darkgray1));
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			
		}		
		
		if (tv != null) {
			tv.setOnClickListener(new DropdownItemClickListener(this, position));
		}
		return convertView;
	}
	
	private final class NumberFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<String> list = new ArrayList<String>();
			FilterResults results = new FilterResults();
			String searchKey = "";
			if(filterPaused == false){
				// A constraint of a single space yields no matches and is only logged.
				if (constraint != null && " ".equals(constraint)) {
					LogUtils.verbose("ProductNameAdapter---performFiltering---" + constraint);
				} else if (constraint != null && !"".equals(constraint)) {
					synchronized (lock) {
						try {
							for (int i = 0; i < suggestions.size(); i++) {
								// The key is trimmed and upper-cased, so typing " 138" matches a
								// stored "13812345678" by prefix.
								searchKey = constraint.toString().toUpperCase().trim();										
								String filter = suggestions.get(i);
								if (filter.startsWith(searchKey)) {
									list.add(filter);
								}
							}
						}catch (Exception e) {
							LogUtils.error("performFiltering---" + e.toString());
						}finally {
							results.values = list;
							results.count = list.size();
						}
					}
				}
			}
			// Reached on every path, so a null or empty constraint returns an empty list.
			results.values = list;
			results.count = list.size();
			
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			clear();
			synchronized (lock) {
				HomeDefaults.cachedList = (ArrayList<String>) results.values;
				// The clear-history entry is appended only when something matched, so no matches
				// leave the dropdown empty.
				if(HomeDefaults.cachedList.size() > 0){
					HomeDefaults.cachedList.add("清除历史记录");
				}        				
				for (int i = 0; i < HomeDefaults.cachedList.size(); i++) {
					try {
						String item = HomeDefaults.cachedList.get(i);
						add(item);
					} catch (Exception e) {
						LogUtils.error("publishResults号码过滤出错---" + i);
					}
				}
			}
			notifyDataSetChanged();
		}
	}
}
