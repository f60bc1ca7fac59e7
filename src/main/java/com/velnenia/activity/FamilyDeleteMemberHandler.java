/*
 * Handles the reply of a request to delete the member at editIndex. On failure it shows the server
 * message unless remindType is "1". On success the size of familyItems decides the path. With two
 * or fewer items, the list is left as it is and only the panels switch back to parentPanel. With
 * more items, the member is passed to deleteMember and removed from familyItems, and the parent
 * list is rebuilt. Both success paths leave modify mode and refresh the member count.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class FamilyDeleteMemberHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyDeleteMemberHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Base carrier = (Base)result;
        if (success) {
        	// Example: with 2 items the local list stays unchanged and a different toast is shown.
        	// With 3 items the entry at editIndex is removed, leaving 2.
        	if (activity.familyItems.size() <= 2){
        		activity.inModifyMode = false;
                FamilyNetworkActivity.clearChangeMode(activity);
                activity.parentPanel.setVisibility(View.VISIBLE);
                activity.titleLayout.setVisibility(View.GONE);
                activity.zuwangPanel.setVisibility(View.GONE);
                activity.changePanel.setVisibility(View.GONE);
                activity.memberPanel.setVisibility(View.GONE);
                activity.addPanel.setVisibility(View.GONE);
                ToastUtil.showToastText(activity.context, "删除成功,下月生效", false);
        	}else{
        		// deleteMember gets the item before it is removed. Removal shifts later rows down,
        		// so get(editIndex) afterwards would return the next row.
        		activity.deleteMember(activity.familyItems.get(activity.editIndex));
                activity.familyItems.remove(activity.editIndex);
                activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
                activity.parentListView.setAdapter(activity.parentAdapter);
                activity.parentAdapter.notifyDataSetChanged();
                activity.inModifyMode = false;
                FamilyNetworkActivity.clearChangeMode(activity);
                activity.parentPanel.setVisibility(View.VISIBLE);
                activity.titleLayout.setVisibility(View.GONE);
                activity.memberPanel.setVisibility(View.GONE);
                activity.addPanel.setVisibility(View.GONE);
                activity.zuwangPanel.setVisibility(View.GONE);
                activity.changePanel.setVisibility(View.GONE);
                ToastUtil.showToastText(activity.context, "删除成功", false);
        	}
            activity.refreshMemberCountText();
        } else {
        	if (carrier.getRemindType() == null || !"1".equals(carrier.getRemindType())) {
        		ToastUtil.showToastText(activity, carrier.getMsg() + "", false);
        	}
        }
    }
}
