/*
 * Handles the reply that loads the family network. On success it stores the Family and its list,
 * info and options on the activity, reloads stored members and shows the member layout. If there
 * are items, it binds them to the parent list or to the opened-member list, depending on the flag
 * of the item at currentIndex. On failure it shows the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Family;
import com.velnenia.utils.ToastUtil;

final class FamilyLoadHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyLoadHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Family family = (Family)result;
        if (success) {
            activity.family = family;
            activity.familyItems = family.getList();
            activity.familyInfo = family.getInfo();
            activity.upgradeStatus = activity.family.getOptions();
            FamilyNetworkActivity.loadStoredMembers(activity);
            FamilyNetworkActivity.showMemberLayout(activity);
            if (activity.familyItems != null && activity.familyItems.size() > 0) {
                // Flag "0" picks ParentListAdapter on parentListView, and any other flag picks
                // FamilyOpenedListAdapter on memberListView. currentIndex must lie inside the
                // list, and the item's flag must not be null.
                if (activity.familyItems.get(activity.currentIndex).getFlag().equals("0")) {
                    activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
                    activity.parentListView.setAdapter(activity.parentAdapter);
                    activity.parentAdapter.notifyDataSetChanged();
                } else {
                    activity.memberAdapter = activity.new FamilyOpenedListAdapter(activity, activity.familyItems);
                    activity.memberListView.setAdapter(activity.memberAdapter);
                    activity.memberAdapter.notifyDataSetChanged();
                }
            }
        } else if (family.getRemindType() == null || !"1".equals(family.getRemindType())) {
            ToastUtil.showToastText(activity, family.getMsg() + "", false);
        }
    }
}
