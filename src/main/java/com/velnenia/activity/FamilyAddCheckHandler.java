/*
 * Handles the reply of a check made before a number joins the family network as a pending member.
 * On success with flag false, the member is added through addPendingMember and the pending grid is
 * rebuilt and shown. On success with flag true, or on failure, a toast is shown instead. Every
 * path resets the static pendingName to an empty string.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FamilyAddCheck;
import com.velnenia.utils.ToastUtil;

final class FamilyAddCheckHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyAddCheckHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final FamilyAddCheck addCheck = (FamilyAddCheck)result;
        if (success) {
            if (!addCheck.isFlag()) {
                FamilyNetworkActivity.addPendingMember(activity);
                // The grid adapter is recreated over the current familyItems and set on
                // relationListView again, so the list shows the row just added.
                activity.pendingAdapter = activity.new FamilyGridAdapter(activity, activity.familyItems);
                activity.relationListView.setAdapter(activity.pendingAdapter);
                activity.pendingAdapter.notifyDataSetChanged();
                activity.refreshMemberHint();
                FamilyNetworkActivity.pendingName = "";
                // These two views are hidden again by FamilyRemoveClickListener once the pending
                // list becomes empty.
                activity.hiddenLayout.setVisibility(View.VISIBLE);
                activity.title4InfoText.setVisibility(View.VISIBLE);
                return;
            }
            FamilyNetworkActivity.pendingName = "";
            ToastUtil.showToastText(activity.context, "该号码已加入亲情网", false);
            return;
        }
        else {
            FamilyNetworkActivity.pendingName = "";
            ToastUtil.showToastText(activity.context, "该号码不是浙江移动手机号，请重新输入", false);
            return;
        }
    }
}
