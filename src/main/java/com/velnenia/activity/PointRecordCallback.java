package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.ExchangeRecordAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ScoreQueryService;

import com.velnenia.utils.ToastUtil;

final class PointRecordCallback extends BaseActivity3.DataCallback {

	final PointChangeRecordActivity activity;

	PointRecordCallback(PointChangeRecordActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean fromCache)
			throws Exception {
		ScoreQueryService scoreQuery = (ScoreQueryService) data;
		// With the flag set, a non-empty list is shown and the empty layout hidden; null or empty
		// does the reverse.
		if (fromCache) {
			activity.records = scoreQuery.getList();
			if (activity.records != null && activity.records.size() > 0) {
				activity.recordList.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				// Each reply builds a new adapter, replacing any earlier one.
				activity.adapter = new ExchangeRecordAdapter(activity,
						activity.records);
				activity.recordList.setAdapter(activity.adapter);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.recordList.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		} else if (scoreQuery.getRemindType() == null
				|| !"1".equals(scoreQuery.getRemindType())) {
			ToastUtil.showToastText(activity,
					(new StringBuilder()).append(scoreQuery.getMsg())
							.toString(), false);
		}
	}
}
