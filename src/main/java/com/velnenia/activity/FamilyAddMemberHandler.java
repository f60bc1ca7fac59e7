/*
 * Handles the reply of a request to add a member to an existing family network. On failure it
 * shows the server message unless remindType is "1". On success it adds the member through
 * addParentMember, rebuilds the parent list adapter over familyItems, refreshes the member count
 * and clears the number input, then shows a toast.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.ToastUtil;

final class FamilyAddMemberHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyAddMemberHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final FamilyAdd familyAdd = (FamilyAdd)result;
        if (!success) {
            // Only a remindType of exactly "1" suppresses the toast. A null remindType still shows
            // it, and msg + "" turns a null message into the text "null".
            if (familyAdd.getRemindType() == null || !"1".equals(familyAdd.getRemindType())) {
                ToastUtil.showToastText(activity, familyAdd.getMsg() + "", false);
            }
            return;
        }
        // The reply is stored in familyAdd before addParentMember and the adapter rebuild run.
        activity.familyAdd = familyAdd;
        FamilyNetworkActivity.addParentMember(activity);
        activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
        activity.parentListView.setAdapter(activity.parentAdapter);
        activity.parentAdapter.notifyDataSetChanged();
        activity.refreshMemberCountText();
        // changeNumberInput is static, so it is reached through the class and not the instance.
        FamilyNetworkActivity.changeNumberInput.setText("");
        ToastUtil.showToastText(activity.context, "添加成功", false);
    }
}
