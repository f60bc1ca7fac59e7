/*
 * Fills the monthly statistics screen from the usage reply: the suit name, the formatted average
 * and the grid items on success, and a toast otherwise.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowMonthlyList;
import com.velnenia.utils.ToastUtil;
import com.chinamobile.flow.tool.Helper;

final class MonthlyStatCallback extends BaseActivity3.DataCallback {
	final FlowStatMonthActivity activity;

	MonthlyStatCallback(FlowStatMonthActivity activity, BaseActivity3 activity2) {
		activity2.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {

		FlowMonthlyList result = (FlowMonthlyList) data;

		if (success) {
			
			// The suit name is shown with a literal "B" appended.
			activity.currentSuitText.setText(result.getName()+"B");
			activity.averageText.setText(Helper.formatSize(result.getAverage()));
			activity.adapter.updateItems(result.getList());
		} else {
			// A remind type of "1" suppresses the toast; any other failure shows the message,
			// where + "" turns a null message into the text "null".
			if (result.getRemindType()!=null&&"1".equals(result.getRemindType()))
			{
				return;
			}
			ToastUtil.showToastText(
					activity, result.getMsg() + "", false);
		}
	}
}
