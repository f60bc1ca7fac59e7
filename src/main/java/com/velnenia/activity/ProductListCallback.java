/*
 * Stores the returned product list on the ensure activity and displays it on success; on failure
 * toasts the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ProductService;
import com.velnenia.utils.ToastUtil;

/**
 * 产品列表回调
 * 
 */
class ProductListCallback extends BaseActivity3.DataCallback {
	private final BusinessEnsureActivity activity;

	ProductListCallback(BusinessEnsureActivity activity,
			BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		ProductService ps = (ProductService) result;
		if (success) {
			// Stored before showProductInfo is called.
			activity.productItems = ps.getList();
			activity.showProductInfo();
		} else {
			// A null msg is shown as the text "null" because of the string concatenation.
			if (ps.getRemindType() == null
					|| !"1".equals(ps.getRemindType())) {
				ToastUtil.showToastText(activity,
						ps.getMsg() + "", false);
			}
		}
	}
}
