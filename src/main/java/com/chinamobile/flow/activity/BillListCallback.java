/*
 * Handles the bill list reply for FlowBillActivity. On success it reads the server time and
 * derives the six months before it. It then labels the six month tabs, caches the result under the
 * key given at construction and shows the bills. On failure it swaps the list for the empty view.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowBillList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class BillListCallback extends BaseActivity3.DataCallback {
	final FlowBillActivity activity;
	private final String cacheKey;

	BillListCallback(FlowBillActivity activity, BaseActivity3 activity2,
			String cacheKey) {
		// The callback is an inner class of BaseActivity3, so its superclass constructor needs an
		// enclosing instance, which is supplied here.
		activity2.super();
		this.activity = activity;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {

		FlowBillList result = (FlowBillList) data;

		activity.progressBar.setVisibility(View.GONE);

		if (success) {
			// The value goes into a static field shared by every FlowBillActivity instance; a
			// non-numeric time makes parseLong throw out of processData.
			FlowBillActivity.startTime = Long.parseLong(result
					.getCurrentime());

			// A zero time stops here with the progress bar already hidden, and the tabs and lists
			// stay unchanged.
			if (FlowBillActivity.startTime == 0) {
				return;
			}

			activity.months = this.getMonths(FlowBillActivity.startTime);

			// getMonths always returns six entries, so indexes 0 to 5 exist; substring(4) drops
			// the year and leaves the two-digit month.
			activity.monthTab0.setText(activity.months.get(0).substring(4));
			activity.monthTab1.setText(activity.months.get(1).substring(4));
			activity.monthTab2.setText(activity.months.get(2).substring(4));
			activity.monthTab3.setText(activity.months.get(3).substring(4));
			activity.monthTab4.setText(activity.months.get(4).substring(4));
			activity.monthTab5.setText(activity.months.get(5).substring(4));

			if (activity.page == 1) {
				activity.updateTabs(activity.monthTab0);
				activity.queryDataDetail();
			}
			activity.billList.setVisibility(View.VISIBLE);
			activity.noBillView.setVisibility(View.GONE);
			
			activity.monthCache.put(cacheKey, result);
			
			activity.showBills(result);
		} else {
			activity.noBillView.setVisibility(View.VISIBLE);
			activity.billList.setVisibility(View.GONE);
			return;
		}
	}

	// 最近6个月，格式yyyyMM
	private ArrayList<String> getMonths(long time) {
		ArrayList<String> list = new ArrayList<String>();
		Calendar calendar;
		for (int i = 1;; i++) {
			if (i > 6) {
				return list;
			}
			Object date = new Date(time);
			calendar = Calendar.getInstance();
			calendar.setTime((Date) date);
			// Field 5 is Calendar.DATE and field 2 is Calendar.MONTH. Adding a day first makes a
			// time on a month's last day count as the next month: for a time on the last day of
			// month 3, i = 1 gives month 3 and i = 6 gives month 10 of the previous year.
			calendar.add(5, 1);
			calendar.add(2, -i);
			int year = calendar.get(1);
			int month = 1 + calendar.get(2);
			// Months below 10 get a leading zero, so every entry has six characters in yyyyMM
			// form.
			if (month < 10) {
				list.add(year + "0" + month);
			} else {
				list.add("" + year + month);
			}
		}
	}
}
