/*
 * Supplies grid cells for a six-month flow usage chart, each with a size label, a month label and
 * a vertical bar. maxAmount tracks the largest amount seen, and bar heights are scaled against it.
 * updateItems pads the incoming list to six entries and replaces the adapter's items. getView
 * formats each amount and starts a ProgressHandler that grows the bar towards its height.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.FlowMonthlyList;
import com.velnenia.model.FlowMonthlyList.FlowMonthlyItem;
import com.chinamobile.flow.view.VerticalProgressBar;
import com.example.businesshall.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近6个月 流量使用情况
 *
 */
public final class FlowMonthlyAdapter extends BaseAdapter {
	private Context context;
	private float maxAmount = 1F; // 为避免除数为0
	public List<FlowMonthlyItem> items = new ArrayList<FlowMonthlyList.FlowMonthlyItem>();

	public FlowMonthlyAdapter(Context context, List<FlowMonthlyItem> list) {
		this.context = context;
		items.addAll(list);
		for (FlowMonthlyItem data : list) {
			if (data.getAmount() > maxAmount)
				maxAmount = data.getAmount();
		}
	}

	/**
	 * maxAmount is not reset here, so it stays the largest amount seen since construction even if
	 * the new list holds smaller values.
	 */
	public void updateItems(List<FlowMonthlyItem> list) {
		items.clear();
		for (FlowMonthlyItem data : list) {
			if (data.getAmount() > maxAmount)
				maxAmount = data.getAmount();
		}
		//补齐6个月的数据
		if(list.size()<6){
			
			// Padding appends zero-amount, empty-date items to the caller's list itself, so that
			// list must be mutable; for example, 4 items become 6.
			for (int i = list.size(); i < 6; i++ ) {
				FlowMonthlyItem item = new FlowMonthlyItem();
				item.setAmount(0F);
				item.setDate("");
				list.add(item);
			}
		}
		items.addAll(list);
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View rView = inflater.inflate(R.layout.flow_monthly_gridview_item, null);

		TextView tv_usedFlow = (TextView) rView.findViewById(R.id.usedFlow);
		TextView tv_month = (TextView) rView.findViewById(R.id.month);
		VerticalProgressBar pb_flowProgress = (VerticalProgressBar) rView
				.findViewById(R.id.flowProgress);

		FlowMonthlyItem itemData = items.get(position);
		float amount = itemData.getAmount();
		String amountStr = null;

		DecimalFormat df = new DecimalFormat("####");
		// Amounts are in KB: below 1024 they are shown as KB, below 1048576 they are divided by
		// 1024 and shown as MB, otherwise as GB; the #### pattern drops decimals, so 3072 shows as
		// 3MB.
		if (amount < 1024) {
			amountStr = String.valueOf(df.format(Float.valueOf(amount)
					.doubleValue()));

			amountStr = amountStr + "KB";

		} else if (amount < 1048576) {
			amountStr = String.valueOf(df.format(Float
					.valueOf(amount / 1024).doubleValue()));

			amountStr = amountStr + "MB";
		} else {
			amountStr = String.valueOf(df.format(Float.valueOf(
					amount / 1048576).doubleValue()));
			amountStr = amountStr + "GB";
		}
		tv_usedFlow.setText(amountStr);

		String date = itemData.getDate();

		if (date != null) {
			if (date.length() > 0) {
				// A one-character month is zero-padded, so "5" becomes "05月".
				if (date.length() == 1) {
					date = "0" + date;
				}
			}
		}

		date = date + "月";
		tv_month.setText(date);

		// Bars reach at most 80: amount 512 with maxAmount 1024 gives progress 40.
		int progress = (int) (itemData.getAmount() * 80 / maxAmount);

		// The handler steps the bar from its current progress towards this value, starting 100 ms
		// later.
		ProgressHandler handler = new ProgressHandler(this, pb_flowProgress, progress);
		handler.sendEmptyMessageDelayed(0, 100);
		return rView;
	}
}
