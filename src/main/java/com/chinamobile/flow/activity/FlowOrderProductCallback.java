/*
 * Sets the order screen's recommendation line from the product list response. With at least one
 * product, the first becomes selectedProduct and its name fills the recommend_favour text. An
 * empty list or a failed request falls back to recommend_default_favour, and the line is made
 * visible in every case.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowProductList;
import com.example.businesshall.R;

final class FlowOrderProductCallback extends BaseActivity3.DataCallback {
	final FlowOrderActivity activity;

	FlowOrderProductCallback(FlowOrderActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		FlowProductList productList = (FlowProductList) result;
		if (isSuccess) {
			// productList is replaced only on success, so after a failure the previous list and
			// selectedProduct are kept.
			activity.productList = productList.getList();
			if (activity.productList.size() > 0) {
				activity.selectedProduct = activity.productList.get(0);
				activity.recommendInfo.setVisibility(View.VISIBLE);
				activity.recommendInfo.setText(activity
						.getString(R.string.recommend_favour, activity.selectedProduct.getProductName()));
			} else {
				activity.recommendInfo.setVisibility(View.VISIBLE);
				activity.recommendInfo.setText(activity
						.getString(R.string.recommend_default_favour));
			}
		} else {
			activity.recommendInfo.setVisibility(View.VISIBLE);
			activity.recommendInfo.setText(activity
					.getString(R.string.recommend_default_favour));
		}
	}
}
