/*
 * Handles a successful order submission like the check callback does. The selected product's
 * fields, where "1" and isBack go to BusinessSuccessActivity, and OrderActivity is then finished.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class OrderSuccessCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    OrderSuccessCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        // The result is read as a Base, whose remindType and message drive the failure toast.
        Base base = (Base) result;
        if (success) {
            Intent intent = new Intent(activity, com.velnenia.activity.BusinessSuccessActivity.class);
            intent.putExtra("marketname", activity.selectedProduct.getMarketname());
            intent.putExtra("marketid", activity.selectedProduct.getMarketid());
            intent.putExtra("displayname", activity.selectedProduct.getDisplayname());
            intent.putExtra("desc1", activity.selectedProduct.getDesc1());
            intent.putExtra("fee", activity.selectedProduct.getFee());
            intent.putExtra("unit", activity.selectedProduct.getUnit());
            // This callback always sends where as "1".
            intent.putExtra("where", "1");
            intent.putExtra("isBack", activity.isBack);
            activity.startActivity(intent);
            activity.finish();
        } else if (base.getRemindType() == null || !"1".equals(base.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(base.getMsg()).toString(), false);
    }
}
