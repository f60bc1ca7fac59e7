/*
 * Lists history records, each with an assist bill id and an effective-to-expiry range shown as
 * dates without times. getView reuses rows through a holder in the tag. It clears all three fields
 * before filling only the ones that are non-null, so a recycled row never shows a previous
 * record's text.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.SafeNumHistory.SafeNumHistoryInfo;
import com.example.businesshall.R;

import java.util.List;

public final class SafeNumHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<SafeNumHistoryInfo> historyItems;

	public SafeNumHistoryAdapter(Context context, List<SafeNumHistoryInfo> historyItems) {
		super();
		this.context = context;
		this.historyItems = historyItems;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is then not called.
		return historyItems != null && historyItems.size() > 0 ? historyItems.size() : 0;

	}

	@Override
	public Object getItem(int position) {

		// Returns the record, or a boxed 0 when the list is null or empty.
		return historyItems != null && historyItems.size() > 0 ? historyItems.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SafeNumHistoryViewHolder holder = null;

		if (convertView == null) {
			holder = new SafeNumHistoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safe_num_record, null);
			holder.billIdView = ((TextView) convertView.findViewById(R.id.tv_assist_bill_id));
			holder.effTimeView = ((TextView) convertView.findViewById(R.id.tv_eff_time));
			holder.expTimeView = ((TextView) convertView.findViewById(R.id.tv_exp_time));
			convertView.setTag(holder);
		} else {
			
			holder = (SafeNumHistoryViewHolder) convertView.getTag();
		}
		// The fields are cleared first because a null field skips its setText below; without the
		// clearing, a recycled row would keep its old value.
		holder.billIdView.setText("");
		holder.effTimeView.setText("");
		holder.expTimeView.setText("");
		if (historyItems.get(position).getAssist_bill_id() != null) {
			holder.billIdView.setText(historyItems.get(position).getAssist_bill_id());
		}
		if (historyItems.get(position).getEff_time() != null) {
			holder.effTimeView.setText(extractDatePart(historyItems.get(position).getEff_time()));
		}
		if (historyItems.get(position).getExp_time() != null) {
			// The separator joins the expiry date to the effective date shown before it. For
			// example, effective "A x" and expiry "B y" render as "A" and " 到 B".
			holder.expTimeView.setText(" 到 " + extractDatePart(historyItems.get(position).getExp_time()));
		}

		return convertView;
	}

	/**
	 * Keeps the text before the first space, e.g. "A B" gives "A". Input with no space is
	 * returned whole.
	 */
	private static String extractDatePart(String datetime) {
		int space = datetime.indexOf(" ");
		return space < 0 ? datetime : datetime.substring(0, space);
	}

	final class SafeNumHistoryViewHolder {
		TextView billIdView;
		TextView effTimeView;
		TextView expTimeView;
	}

}
