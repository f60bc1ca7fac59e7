/*
 * Handles the reply of saving edits to the member at editIndex. On failure it shows the server
 * message unless remindType is "1". On success it replaces the entry at editIndex in both
 * familyItems and usedShortNums with a new item built from the reply's member and short number and
 * the trimmed name input. It passes that item to updateMember, rebuilds the parent list, and
 * leaves modify mode with parentPanel shown.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Family;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.ToastUtil;

final class FamilyAddSaveHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilyAddSaveHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final FamilyAdd familyAdd = (FamilyAdd)result;
        if (!success) {
            if (familyAdd.getRemindType() == null || !"1".equals(familyAdd.getRemindType())) {
                ToastUtil.showToastText(activity, familyAdd.getMsg() + "", false);
            }
            return;
        }
        // The reply is kept on the activity first, because the new item below reads member and
        // shortnum from activity.familyAdd rather than from the local variable.
        activity.familyAdd = familyAdd;
        // editIndex must still hold the row picked by FamilyItemSelectClickListener or
        // FamilyItemEditClickListener. Removing and then adding at the same index keeps the row in
        // place, e.g. index 2 of a 4-item list stays at index 2.
        activity.familyItems.remove(activity.editIndex);
        // The old short number is removed at position editIndex. The new one is put back at that
        // position of usedShortNums.
        activity.usedShortNums.remove(activity.editIndex);
        final Family.FamilyItem returnItem = new Family.FamilyItem();
        returnItem.setPhonenum(activity.familyAdd.getMember());
        returnItem.setShortnum(activity.familyAdd.getShortnum());
        returnItem.setName(activity.nameInput.getText().toString().trim());
        // The rebuilt item always gets flag "1", whatever flag the old entry had.
        returnItem.setFlag("1");
        activity.familyItems.add(activity.editIndex, returnItem);
        activity.usedShortNums.add(activity.editIndex, activity.familyAdd.getShortnum());
        // updateMember receives the rebuilt item only after both lists hold it at editIndex.
        activity.updateMember(returnItem);
        activity.parentAdapter = activity.new ParentListAdapter(activity, activity.familyItems);
        activity.parentListView.setAdapter(activity.parentAdapter);
        activity.parentAdapter.notifyDataSetChanged();
        activity.inModifyMode = false;
        // clearChangeMode runs first, then every panel except parentPanel is hidden.
        FamilyNetworkActivity.clearChangeMode(activity);
        activity.parentPanel.setVisibility(View.VISIBLE);
        activity.titleLayout.setVisibility(View.GONE);
        activity.memberPanel.setVisibility(View.GONE);
        activity.addPanel.setVisibility(View.GONE);
        activity.changePanel.setVisibility(View.GONE);
        activity.zuwangPanel.setVisibility(View.GONE);
        ToastUtil.showToastText(activity.context, "保存成功", false);
    }
}
