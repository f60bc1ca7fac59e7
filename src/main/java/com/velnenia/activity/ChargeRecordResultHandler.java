/*
 * Handles the charge-record query result: on success it stores the records and the service on the
 * activity, builds the month tabs, opens the first month and keeps the server time. In every case
 * it rewrites the info line with the stored user name and that time.
 */
package com.velnenia.activity;

import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;

final class ChargeRecordResultHandler extends BaseActivity3.DataCallback {
	final ChargeRecordActivity activity;

	ChargeRecordResultHandler(ChargeRecordActivity chargeRecordActivity, BaseActivity3 baseActivity) {
		// DataCallback is an inner class of BaseActivity3, so its constructor needs an enclosing
		// instance, which this qualified super call supplies.
		baseActivity.super();
		activity = chargeRecordActivity;
	}

	@Override
	public final void processData(Object result, boolean success) throws Exception {
		ChargeRecordService service = (ChargeRecordService) result;
		if (success) {
			activity.records = service.getList();
			activity.service = service;
			activity.initMonthTabs();
			// The first month is loaded only when the list has at least one record, and only after
			// initMonthTabs has run on the new records.
			if ((activity.service != null) && (activity.records.size() > 0)) {
				activity.loadRecordsForMonth(activity.months.get(0));
			}
			// A non-numeric server time throws NumberFormatException out of processData, and the
			// info text below is then not rewritten.
			activity.queryTime = Long.parseLong(service.getCurrentime());
		}
		// On failure this still runs, so the text shows the queryTime from the last successful
		// query.
		TextView infoText = activity.infoView;
		infoText.setText("以上信息为用户" + PrefsHelper.getString2(activity.context, "user", "userName",
				"") + "截止至" + CommonUtils.formatDateTime(activity.queryTime)
				+ " 的查询结果");
	}
}
