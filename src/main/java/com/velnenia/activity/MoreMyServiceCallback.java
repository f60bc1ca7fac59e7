/*
 * On success, replaces MoreMyActivity's service items with the returned list and binds a new
 * ServiceGridAdapter, sized by the activity's column width, to its grid. A failed response changes
 * nothing and shows no message.
 */
package com.velnenia.activity;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.NewService;

final class MoreMyServiceCallback extends BaseActivity3.DataCallback {
    final MoreMyActivity activity;

    MoreMyServiceCallback(MoreMyActivity moreMyActivity, BaseActivity3 baseActivity) {
        baseActivity.super();
        activity = moreMyActivity;
    }

    @Override
    public final void processData(Object result, boolean success) throws Exception {
        NewService newService = (NewService)result;
        if(success)
        {
            // A fresh adapter is built over the new list, so the grid never keeps items from a
            // previous response.
            activity.serviceItems = newService.getList();
            activity.adapter = new ServiceGridAdapter(activity.context, activity.serviceItems, activity.columnWidth, "");
            activity.gridView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
