/*
 * Handles the package usage (Gprs) response for the main flow screen. On success it stores the
 * result in gprsData, picks a tab state and progress values from the two totals, and caches the
 * whole result as JSON in preferences under GPRS. On failure it shows the server message unless
 * remindType is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

final class FlowMainGprsCallback extends BaseActivity3.DataCallback {
	final FlowMainActivity activity;

	FlowMainGprsCallback(FlowMainActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		Gprs gprsParse = (Gprs) result;
		LogUtils.debugWithTag("输出是否为4G用户", ">>>>>>>>>>>processData" + isSuccess);
		if (isSuccess) {// 执行完整套餐接口，返回数据，调用显示数据
			activity.gprsData = gprsParse;
			LogUtils.debugWithTag("输出是否为4G用户", ">>>>>>>>>>>"
					+ (gprsParse != null && gprsParse.isIs_4g()));
			if (gprsParse != null) {
				// 根据总量与闲时总量选择显示方式
				if (gprsParse.getTotal() > 0 && gprsParse.getTotal_xs() > 0) {
					// Only this branch sets tabChecked; for example, total 1024 and total_xs 512
					// are both positive, which gives state 0 with the regular current/total pair.
					activity.tabChecked = true;
					activity.updateProgress(gprsParse.getCurrent(), gprsParse.getTotal(), 0, true);
				} else if (gprsParse.getTotal() > 0) {
					activity.updateProgress(gprsParse.getCurrent(), gprsParse.getTotal(), 21, true);
				} else if (gprsParse.getTotal_xs() > 0) {
					// State 22 is the only case that feeds the current_xs/total_xs pair to the
					// progress view.
					activity.updateProgress(gprsParse.getCurrent_xs(), gprsParse.getTotal_xs(), 22, true);
				} else {
					activity.updateProgress(0.0F, 0.0F, 3, true);
				}
			}
			// The cache is written even when gprsParse is null, because the result is serialized
			// as it stands.
			String catchString = new Gson().toJson(result);
			System.out.println("catchString="+catchString);
			PrefsHelper.putString(activity, "GPRS", "GPRS", catchString);
		} else if (!(gprsParse.getRemindType() != null && "1".equals(gprsParse
				.getRemindType()))) {
			ToastUtil.showToastText(activity, gprsParse.getMsg() + "", false);
		}
	}
}
