/*
 * Handles the response to ordering a product from the main screen. On success it shows a toast,
 * adds the product's unit to flowBonus and redraws progress from the cached gprsData. On failure
 * it shows the server message unless remindType is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.model.FlowProduct;
import com.velnenia.utils.ToastUtil;

final class FlowMainOrderCallback extends BaseActivity3.DataCallback {
	final FlowMainActivity activity;

	private final FlowProduct product;

	FlowMainOrderCallback(FlowMainActivity activity, BaseActivity3 baseActivity, FlowProduct product) {
		baseActivity.super();
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		Base baseParse = (Base) result;
		if (isSuccess) {
			ToastUtil.showToastText(activity.context, "订购成功", false);
			activity.flowBonus = activity.flowBonus + product.getUnit();

			// This relies on gprsData from an earlier successful Gprs response; the state is 0
			// when its total_xs is positive and 21 otherwise.
			int orderState = 0;
			// 计算应处于的tab
			if (activity.gprsData.getTotal_xs() > 0) {
				orderState = 0;
			} else {
				orderState = 21;
			}
			activity.updateProgress(activity.gprsData.getCurrent(),activity.gprsData.getTotal(), orderState, false);
		} else if (!(baseParse.getRemindType() != null && "1".equals(baseParse
				.getRemindType()))) {
			ToastUtil.showToastText(activity, baseParse.getMsg() + "", false);
		}

	}

}
