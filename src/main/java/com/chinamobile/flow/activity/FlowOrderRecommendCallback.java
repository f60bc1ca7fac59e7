/*
 * Handles the detail response for one recommended item. On success it copies ischeck and
 * sucesstime from the response into the item the callback was built with, then opens the product
 * dialog for that item. On failure it shows the server message unless remindType is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowRecommend;
import com.velnenia.utils.ToastUtil;

final class FlowOrderRecommendCallback extends BaseActivity3.DataCallback {
	final FlowOrderActivity activity;

	private final FlowRecommend recommend;

	FlowOrderRecommendCallback(FlowOrderActivity activity, BaseActivity3 baseActivity,
			FlowRecommend item) {
		baseActivity.super();
		this.activity = activity;
		this.recommend = item;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		FlowRecommend recommendParse = (FlowRecommend) result;
		if (isSuccess) {
			recommend.setIscheck(recommendParse.isIscheck());
			recommend.setSucesstime(recommendParse.getSucesstime());

			activity.showProductDialog(recommend);
		} else if (!(recommendParse.getRemindType() != null && "1"
				.equals(recommendParse.getRemindType()))) {
			ToastUtil.showToastText(activity, recommendParse.getMsg() + "",
					false);
		}
	}
}
