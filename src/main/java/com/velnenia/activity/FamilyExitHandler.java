/*
 * Handles the reply of a request to leave the family network. On failure it shows the server
 * message unless remindType is "1". On success with two or fewer items in familyItems, the list is
 * kept and memberPanel is shown. With more items, the list is emptied, stored members are cleared,
 * the parent adapter is rebuilt over the empty list, and zuwangPanel is shown with the member hint
 * refreshed. Both success paths leave modify mode and call clearChangeMode.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class FamilyExitHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyExitHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Base carrier = (Base)result;
        if (success) {
        	// FamilyDeleteMemberHandler uses the same two-item threshold. For example, 2 items
        	// keep the list and show memberPanel, while 3 items clear it and show zuwangPanel.
        	if (activity.familyItems.size() <= 2){
        		activity.inModifyMode = false;
                FamilyNetworkActivity.clearChangeMode(activity);
                activity.memberPanel.setVisibility(View.VISIBLE);
                activity.titleLayout.setVisibility(View.GONE);
                activity.zuwangPanel.setVisibility(View.GONE);
                activity.changePanel.setVisibility(View.GONE);
                activity.parentPanel.setVisibility(View.GONE);
                activity.addPanel.setVisibility(View.GONE);
                ToastUtil.showToastText(activity.context, "退网成功,下月生效", false);
        	}else{
        		// Emptied before clearStoredMembers and the adapter rebuild, so both see an
        		// empty list.
        		activity.familyItems.clear();
                FamilyNetworkActivity.clearStoredMembers(activity);
                activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
                activity.parentListView.setAdapter(activity.parentAdapter);
                activity.parentAdapter.notifyDataSetChanged();
                activity.inModifyMode = false;
                FamilyNetworkActivity.clearChangeMode(activity);
                activity.zuwangPanel.setVisibility(View.VISIBLE);
                activity.titleLayout.setVisibility(View.GONE);
                activity.changePanel.setVisibility(View.GONE);
                activity.parentPanel.setVisibility(View.GONE);
                activity.memberPanel.setVisibility(View.GONE);
                activity.addPanel.setVisibility(View.GONE);
                // refreshMemberHint runs after the list is emptied, so it sees zero items.
                activity.refreshMemberHint();
                ToastUtil.showToastText(activity.context, "退网成功", false);
        	}
        } else {
        	if (carrier.getRemindType() == null || !"1".equals(carrier.getRemindType())) {
        		ToastUtil.showToastText(activity, carrier.getMsg() + "", false);
        	}
        }
    }
}
