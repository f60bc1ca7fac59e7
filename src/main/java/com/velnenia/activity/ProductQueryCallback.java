/*
 * Handles the product list query for OrderActivity. A single product is selected at once and shown
 * in the gprs row; several are shown in a resized grid through a new ProductGearAdapter. On
 * success it then matches ordered products if productLoaded is set and marks the scheme side
 * loaded. On failure it toasts the server message unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.ProductGearAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ProductService;
import com.velnenia.utils.ToastUtil;

final class ProductQueryCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    ProductQueryCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        ProductService productService = (ProductService) result;
        if (success) {
            activity.productItems = productService.getList();
            // A null or empty list shows neither the row nor the grid, but the matching check and
            // markSchemeLoaded below still run.
            if (activity.productItems != null && activity.productItems.size() > 0)
                if (activity.productItems.size() == 1) {
                    // With exactly one product, that product becomes selectedProduct and
                    // hasSelection is set. Its desc2 fills the fee text and its display name fills
                    // the button.
                    activity.hasSelection = true;
                    activity.selectedProduct = activity.productItems.get(0);
                    activity.feeText.setText(activity.selectedProduct.getDesc2());
                    activity.gprsButton.setText(activity.selectedProduct.getDisplayname());
                    activity.gprsLayout.setVisibility(View.VISIBLE);
                    activity.chooseGridView.setVisibility(View.GONE);
                } else {
                    activity.gprsLayout.setVisibility(View.GONE);
                    activity.chooseGridView.setVisibility(View.VISIBLE);
                    activity.resizeGridView();
                    activity.chooseAdapter = new ProductGearAdapter(activity.context, activity.productItems);
                    activity.chooseGridView.setAdapter(activity.chooseAdapter);
                    activity.chooseAdapter.notifyDataSetChanged();
                }
            // matchOrderedProducts runs with the current orderedItems only once productLoaded is set.
            if (activity.productLoaded)
                activity.matchOrderedProducts(activity.orderedItems);
            activity.markSchemeLoaded();
        } else if (productService.getRemindType() == null || !"1".equals(productService.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(productService.getMsg()).toString(), false);
    }
}
