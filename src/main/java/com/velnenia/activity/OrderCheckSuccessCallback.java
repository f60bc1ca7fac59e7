/*
 * Handles a successful order check by passing the selected product's name, id, display name,
 * description, fee and unit to BusinessSuccessActivity. It also passes where "1" and the
 * activity's isBack flag, then finishes OrderActivity. On failure the server message is toasted
 * unless remindType is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil;

final class OrderCheckSuccessCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    OrderCheckSuccessCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        OrderCheck orderCheck = (OrderCheck) result;
        if (success) {
            // selectedProduct is read without a null check, so it must already be set when this
            // callback succeeds.
            Intent intent = new Intent(activity, com.velnenia.activity.BusinessSuccessActivity.class);
            intent.putExtra("marketname", activity.selectedProduct.getMarketname());
            intent.putExtra("marketid", activity.selectedProduct.getMarketid());
            intent.putExtra("displayname", activity.selectedProduct.getDisplayname());
            intent.putExtra("desc1", activity.selectedProduct.getDesc1());
            intent.putExtra("fee", activity.selectedProduct.getFee());
            intent.putExtra("unit", activity.selectedProduct.getUnit());
            intent.putExtra("where", "1");
            intent.putExtra("isBack", activity.isBack);
            activity.startActivity(intent);
            // Finishing after startActivity removes the order page, so going back from the success
            // page does not return to it.
            activity.finish();
        } else if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(orderCheck.getMsg()).toString(), false);
    }
}
