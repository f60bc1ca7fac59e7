/*
 * Handles the daily flow list response for MyFlowActivity. On success it records the server time,
 * refreshes the app list, sorts the days newest first and binds them to the day list view. On
 * failure it may show the server message.
 */
package com.velnenia.activity;

import com.velnenia.adapter.DayFlowAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.ToastUtil;

import java.util.Collections;

final class DayListCallback extends BaseActivity3.DataCallback {
	final MyFlowActivity activity;

	DayListCallback(MyFlowActivity myFlowActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = myFlowActivity;
	}

	@Override
	public final void processData(Object result, boolean success)throws Exception
	{
		MyFlowDayList gprsflow = (MyFlowDayList)result;
		if(success)
		{
			// The value goes into a static field, so it is shared by every MyFlowActivity
			// instance. A non-numeric value throws NumberFormatException out of processData before
			// the list is touched.
			MyFlowActivity.startTimeMillis = Long.parseLong(gprsflow.getCurrentime());
			activity.refreshAppFlowList();
			activity.dayFlowList = gprsflow.getList();
			// The sort works in place on the list the activity now holds, and it runs before the
			// adapter is built over it.
			Collections.sort(activity.dayFlowList,
					new DayListItemComparator(this));
			activity.bagFlowAdapter = new DayFlowAdapter(activity, activity.dayFlowList);
			activity.dayListView.setAdapter(activity.bagFlowAdapter);
			activity.bagFlowAdapter.notifyDataSetChanged();

		}
		else if(gprsflow.getRemindType() ==null||!"1".equals(gprsflow.getRemindType()))
		{
			ToastUtil.showToastText(activity, gprsflow.getMsg() +"", false);
		}
		return;
	}
}
