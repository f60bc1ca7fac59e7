/*
 * Click listener on an entry of the pending-member grid that removes that entry. The view's String
 * tag holds the index: the item at that index is passed to deleteMember and removed from
 * familyItems, and a new grid adapter is set on relationListView. When no items remain,
 * hiddenLayout and title4InfoText are hidden.
 */
package com.velnenia.activity;

import android.view.View;

final class FamilyRemoveClickListener implements View.OnClickListener {
    final FamilyNetworkActivity.FamilyGridAdapter adapter;

    FamilyRemoveClickListener(final FamilyNetworkActivity.FamilyGridAdapter pendingMemberAdapter) {
        this.adapter = pendingMemberAdapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.tempNum = (String)v.getTag();
        adapter.activity.deleteMember(adapter.activity.familyItems.get(Integer.parseInt(adapter.activity.tempNum)));
        adapter.activity.familyItems.remove(Integer.parseInt(adapter.activity.tempNum));
        adapter.activity.pendingAdapter = adapter.activity.new FamilyGridAdapter(adapter.activity, adapter.activity.familyItems);
        adapter.activity.relationListView.setAdapter(adapter.activity.pendingAdapter);
        if (adapter.activity.familyItems.size() == 0 || adapter.activity.familyItems == null) {
            adapter.activity.hiddenLayout.setVisibility(View.GONE);
            adapter.activity.title4InfoText.setVisibility(View.GONE);
        }
    }
}
