/*
 * Feeds a two-level expandable bill list. Each group is a Bill.BillItem shown with its name and
 * amount in yuan, and its children come from the group's getList(), each with a name and amount.
 * Group and child rows are recycled through holder objects kept in the view tag. The group arrow
 * and the rows' bottom dividers are switched so that each block, collapsed or expanded, ends with
 * exactly one visible divider.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.model.Bill;
import com.example.businesshall.R;

import java.util.List;

public class BillExpandableAdapter extends BaseExpandableListAdapter {

	private List<Bill.BillItem> groups;
	private LayoutInflater inflater;

	private Context context;

	public BillExpandableAdapter(Context context, List<Bill.BillItem> groups) {
		this.groups = groups;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All ids are 0 and hasStableIds returns false, so the list tells rows apart only by
		// position.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// This count is taken before binding and used below to find the last child, which draws
		// the divider.
		int childrenCount = getChildrenCount(groupPosition);
		// A new row caches its views in a ChildHolder stored as the tag, and a recycled row reads
		// them back. For that reason the texts and the divider are set on every call, overwriting
		// the previous row's state.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(R.layout.list_item_billchild, null);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.child_list_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.bottomDivider = convertView
					.findViewById(R.id.child_img_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A null group or null child leaves the recycled row's old texts in place, though the
		// divider is still set below.
		if (groups.get(groupPosition) != null
				&& groups.get(groupPosition).getList().get(childPosition) != null) {
			holder.nameText.setText(groups.get(groupPosition).getList()
					.get(childPosition).getName());
			holder.countText.setText(groups.get(groupPosition).getList()
					.get(childPosition).getAmount() + "元");
		}
		// 底部分隔线
		if (childPosition == childrenCount - 1) {
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.bottomDivider.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as having no children, which also makes getGroupView drop its arrow.
		if (groups.get(groupPosition) != null
				&& groups.get(groupPosition).getList().size() != 0) {
			return groups.get(groupPosition).getList().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Like the child rows, a group row keeps its views in a GroupHolder tag, so the state set
		// below must cover every case.
		GroupHolder holder;
		int childrenCount = getChildrenCount(groupPosition);
		int groupCount = getGroupCount();

		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_billgroup, null);
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.tv_name));
			holder.arrow = ((ImageView) convertView
					.findViewById(R.id.iv_arrow));
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.bottomDivider = convertView.findViewById(R.id.list_bottom);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		if (groups.get(groupPosition) != null) {
			holder.nameText.setText(groups.get(groupPosition).getName());
			holder.countText.setText(groups.get(groupPosition).getAmount()
					+ "元");
		}
		// 判断组向下展开还是向上折叠
		if (childrenCount != 0) { // 孩子数量不为0
			// While expanded, the group's divider is hidden because its last child row draws one.
			// While collapsed, the group row closes the block itself.
			if (isExpanded) {// 组开
				holder.arrow.setBackgroundResource(R.drawable.list_img_up);
				holder.bottomDivider.setVisibility(View.GONE);
			} else {// 组关闭
				holder.arrow.setBackgroundResource(R.drawable.list_img_down);
				holder.bottomDivider.setVisibility(View.VISIBLE);
			}
		} else {
			// Resource 0 clears the arrow for a childless group, and the group's own divider ends
			// its block.
			holder.arrow.setBackgroundResource(0);
			holder.bottomDivider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false marks every child row as not selectable.
		return false;
	}

	/**
	 * Caches a group row's views so recycled rows skip findViewById.
	 */
	final class GroupHolder {
		View bottomDivider;
		ImageView arrow;
		TextView nameText;
		TextView countText;

	}

	final class ChildHolder {
		View bottomDivider;
		RelativeLayout layout;
		TextView nameText;
		TextView countText;

	}

}
