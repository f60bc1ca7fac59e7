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
	public final int compare(Object obj, Object obj1) {
		MyFlowDayList.MyFlowDayListItem myflowdaylistitem = (MyFlowDayList.MyFlowDayListItem)obj;
		MyFlowDayList.MyFlowDayListItem myflowdaylistitem1 = (MyFlowDayList.MyFlowDayListItem)obj1;
		return myflowdaylistitem1.getDate().compareTo(myflowdaylistitem.getDate());
	}
}
