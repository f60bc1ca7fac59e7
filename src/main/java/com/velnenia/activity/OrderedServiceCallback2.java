/*
 * Stores the ordered-services list on OrderActivity when the query succeeds, then marks the
 * product side loaded. Failures change nothing and show no message.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderedService;

final class OrderedServiceCallback2 extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    OrderedServiceCallback2(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        OrderedService orderedService = (OrderedService) result;
        if (success) {
            activity.orderedItems = orderedService.getList();
            // matchOrderedProducts runs only when schemeLoaded is already set.
            if (activity.schemeLoaded)
                activity.matchOrderedProducts(activity.orderedItems);
            // This runs even when the returned list is null.
            activity.markProductLoaded();
        }
    }
}
