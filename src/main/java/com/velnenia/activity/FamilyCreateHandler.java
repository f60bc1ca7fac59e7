/*
 * Handles the reply of a request to form a family network. On failure it shows the server message
 * unless remindType is "1". On success it stores the returned Family and its list, info and
 * options on the activity, reloads stored members and refreshes the member count. It then rebuilds
 * the parent list adapter and leaves modify mode with parentPanel as the only visible panel before
 * a toast.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Family;
import com.velnenia.utils.ToastUtil;

final class FamilyCreateHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyCreateHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Family family = (Family)result;
        if (!success) {
            if (family.getRemindType() == null || !"1".equals(family.getRemindType())) {
                ToastUtil.showToastText(activity, family.getMsg() + "", false);
            }
            return;
        }
        activity.family = family;
        // familyItems is replaced by the reply's list rather than merged into. Rows held before
        // are no longer in familyItems, and the adapter below wraps the new list.
        activity.familyItems = family.getList();
        activity.familyInfo = family.getInfo();
        // upgradeStatus takes the reply's options. FamilyUpgradeHandler later overwrites it and
        // compares it with "1", "2" and "3".
        activity.upgradeStatus = activity.family.getOptions();
        // currentFlag is set to "0" before loadStoredMembers, so the refresh already sees the new
        // value. Rows with flag "0" are the ones shown in parentListView.
        activity.currentFlag = "0";
        FamilyNetworkActivity.loadStoredMembers(activity);
        activity.refreshMemberCountText();
        activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
        activity.parentListView.setAdapter(activity.parentAdapter);
        activity.parentAdapter.notifyDataSetChanged();
        activity.inModifyMode = false;
        // clearChangeMode runs first, then only parentPanel is left visible.
        FamilyNetworkActivity.clearChangeMode(activity);
        activity.titleLayout.setVisibility(View.GONE);
        activity.zuwangPanel.setVisibility(View.GONE);
        activity.parentPanel.setVisibility(View.VISIBLE);
        activity.changePanel.setVisibility(View.GONE);
        activity.memberPanel.setVisibility(View.GONE);
        activity.addPanel.setVisibility(View.GONE);
        ToastUtil.showToastText(activity.context, "组网成功", false);
    }
}
