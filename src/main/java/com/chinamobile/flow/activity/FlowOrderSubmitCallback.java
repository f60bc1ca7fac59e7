/*
 * Handles the order submission response on the order screen. On success it shows a success toast
 * and reloads recommendations for the current switchState. On failure it shows the server message
 * unless remindType is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class FlowOrderSubmitCallback extends BaseActivity3.DataCallback {
	final FlowOrderActivity activity;

	FlowOrderSubmitCallback(FlowOrderActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		Base baseParse = (Base) result;
		if (isSuccess) {
			ToastUtil.showToastText(activity.context, "订购成功", false);
			activity.loadRecommend(activity.switchState);
		} else if (!(baseParse.getRemindType() != null && "1".equals(baseParse
				.getRemindType()))) {
			ToastUtil.showToastText(activity, baseParse.getMsg() + "", false);
		}
	}
}
