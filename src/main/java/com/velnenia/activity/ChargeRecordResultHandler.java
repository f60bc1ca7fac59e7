package com.velnenia.activity;

import android.content.Context;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;

/**
 * Stores the charge records on success, and always rewrites the summary line with the user name
 * and query time.
 */
final class ChargeRecordResultHandler extends BaseActivity3.DataCallback {
	final ChargeRecordActivity activity;

	ChargeRecordResultHandler(ChargeRecordActivity paramChargeRecordActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = paramChargeRecordActivity;
	}

	@Override
	public final void processData(Object result, boolean paramBoolean) throws Exception {
		ChargeRecordService localChargeRecordService = (ChargeRecordService) result;
		if (paramBoolean) {
			activity.records = localChargeRecordService.getList();
			activity.service = localChargeRecordService;
			activity.initMonthTabs();
			// Only the first month is passed on, and only when records are non-empty.
			if ((activity.service != null) && (activity.records.size() > 0)) {
				activity.loadRecordsForMonth((String) activity.months.get(0));
			}
			// A non-numeric currentime throws here and skips the summary update. On failure the
			// previous queryTime is shown.
			activity.queryTime = Long.parseLong(localChargeRecordService.getCurrentime());
		}
		TextView infoText = activity.infoView;
		Context localContext = activity.context;
		infoText.setText("以上信息为用户" + PrefsHelper.getString2(localContext, "user", "userName",
				"") + "截止至" + CommonUtils.formatDateTime(activity.queryTime)
				+ " 的查询结果");
	}
}
