package com.velnenia.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps at most one group open: choosing another group collapses the previous one, and the same
 * group toggles.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final QueryAccountBillActivity activity;

	GroupClickListener(QueryAccountBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {

		// -1 means no group has been chosen yet.
		if (this.activity.selectedIndex == -1) {
			this.activity.billList.expandGroup(groupPosition);
		}

		if (this.activity.selectedIndex != -1
				&& this.activity.selectedIndex != groupPosition) {
			this.activity.billList.collapseGroup(this.activity.selectedIndex);
			this.activity.billList.expandGroup(groupPosition);
		} else if (this.activity.selectedIndex == groupPosition) {
			if (this.activity.billList.isGroupExpanded(groupPosition)) {
				this.activity.billList.collapseGroup(groupPosition);
			} else if (!this.activity.billList.isGroupExpanded(groupPosition)) {
				this.activity.billList.expandGroup(groupPosition);
			}
		}

		this.activity.selectedIndex = groupPosition;
		// Returning true consumes the click, so the list does not also run its own expand toggle.
		return true;
	}
}
