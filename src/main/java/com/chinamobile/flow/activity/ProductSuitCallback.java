/*
 * Shows a product suggestion on the monthly statistics screen. A successful reply with products
 * stores the first one in recommendedProduct and reveals recommendText, with the product name
 * filled into the recommend_suit string. An empty list or a failed reply changes nothing.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowProductList;
import com.example.businesshall.R;

import java.util.List;

final class ProductSuitCallback extends BaseActivity3.DataCallback {
	final FlowStatMonthActivity activity;

	ProductSuitCallback(FlowStatMonthActivity activity, BaseActivity3 activity2) {
		activity2.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {

		FlowProductList result = (FlowProductList) data;

		if (success) {
			List<FlowProduct> productList = result.getList();
			
			if (productList.size()>0)
			{
				activity.recommendedProduct = productList.get(0);
				activity.recommendText.setVisibility(View.VISIBLE);
				activity.recommendText.setText(activity.getString(R.string.recommend_suit, activity.recommendedProduct.getProductName()));
			}
			
		}
	}
}
