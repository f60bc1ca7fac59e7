/*
 * Click listener on a row of the parent list that opens the edit panel for that row with the
 * delete button shown. It reads the row index from the view's String tag into editIndex, which
 * FamilyAddSaveHandler and FamilyDeleteMemberHandler later use. It copies the item's short number,
 * phone, flag and name, enters modify mode, and leaves addPanel as the only visible panel before
 * fillEditPanel runs.
 */
package com.velnenia.activity;

import android.view.View;

final class FamilyItemSelectClickListener implements View.OnClickListener {
    final FamilyNetworkActivity.ParentListAdapter adapter;

    FamilyItemSelectClickListener(final FamilyNetworkActivity.ParentListAdapter parentListAdapter) {
        this.adapter = parentListAdapter;
    }

    @Override
    public final void onClick(View v) {
        final String temp = (String)v.getTag();
        adapter.activity.editIndex = Integer.parseInt(temp);
        adapter.activity.originalShortNum = adapter.items.get(adapter.activity.editIndex).getShortnum();
        adapter.activity.memberPhone = adapter.items.get(adapter.activity.editIndex).getPhonenum();
        adapter.activity.memberFlag = adapter.items.get(adapter.activity.editIndex).getFlag();
        // A null name is stored as an empty string, so memberName is never null after this click.
        if (adapter.items.get(adapter.activity.editIndex).getName() == null) {
            adapter.activity.memberName = "";
        } else {
            adapter.activity.memberName = adapter.items.get(adapter.activity.editIndex).getName();
        }
        adapter.activity.inModifyMode = true;
        FamilyNetworkActivity.clearChangeMode(adapter.activity);
        adapter.activity.addPanel.setVisibility(View.VISIBLE);
        adapter.activity.titleLayout.setVisibility(View.GONE);
        adapter.activity.zuwangPanel.setVisibility(View.GONE);
        adapter.activity.memberPanel.setVisibility(View.GONE);
        adapter.activity.parentPanel.setVisibility(View.GONE);
        adapter.activity.changePanel.setVisibility(View.GONE);
        adapter.activity.deleteButton.setVisibility(View.VISIBLE);
        FamilyNetworkActivity.fillEditPanel(adapter.activity);
    }
}
