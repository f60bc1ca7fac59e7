/*
 * Orders daily flow items by date in descending order, so the day list sorted with it starts at
 * the newest date.
 */
package com.velnenia.activity;

import com.velnenia.model.MyFlowDayList;

import java.util.Comparator;

final class DayListItemComparator implements Comparator {
	final DayListCallback callback;

    DayListItemComparator(DayListCallback dayListCallback) {
        super();
		callback = dayListCallback;
    }

	// Newest date first
	@Override
	public final int compare(Object lhs, Object rhs) {
		MyFlowDayList.MyFlowDayListItem lhsItem = (MyFlowDayList.MyFlowDayListItem)lhs;
		MyFlowDayList.MyFlowDayListItem rhsItem = (MyFlowDayList.MyFlowDayListItem)rhs;
		// The operands are swapped so that later dates compare as smaller and therefore sort
		// first.
		return rhsItem.getDate().compareTo(lhsItem.getDate());
	}
}
