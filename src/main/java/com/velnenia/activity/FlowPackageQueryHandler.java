/*
 * Handles the reply of a flow-package query. On success it stores the Balance and its list on the
 * activity and, when the list is present, binds it to listView through a new FlowPackageAdapter.
 */
package com.velnenia.activity;

import com.velnenia.adapter.FlowPackageAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Balance;
import com.velnenia.utils.ToastUtil;

final class FlowPackageQueryHandler extends BaseActivity3.DataCallback {
    final FlowPackageQueryActivity activity;

    FlowPackageQueryHandler(final FlowPackageQueryActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Balance balance = (Balance)result;
        // An error reply shows its message, as does a success reply whose list came back null.
        if (!success) {
            if (balance.getRemindType() == null || !"1".equals(balance.getRemindType())) {
                ToastUtil.showToastText(activity, balance.getMsg() + "", false);
            }
            return;
        }
        // balance and items are stored before the null check, so a null list still replaces the
        // previous items on the activity.
        activity.balance = balance;
        activity.items = activity.balance.getList();
        // An empty but non-null list still builds the adapter and shows an empty list rather than
        // a message.
        if (activity.items != null) {
            activity.adapter = new FlowPackageAdapter(activity, activity.items);
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            return;
        }
        if (balance.getRemindType() == null || !"1".equals(balance.getRemindType())) {
            ToastUtil.showToastText(activity, balance.getMsg() + "", false);
        }
    }
}
