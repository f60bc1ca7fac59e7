/*
 * Handles a tap on one service entry in the right-hand list. It reads the entry from the owning
 * adapter by group and child position, asks ViewNavHelper to open its target, and then clears the
 * entry's "new" marker. Clearing records the entry as shown in preferences, lowers its group
 * title's red-point count and hides the marker in the tapped row. When that count drops to zero,
 * it also hides the group's dot in the left list by walking up the view tree.
 */
package com.velnenia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.OpBusiness.OpBusinessItem.OpBusinessSubItem;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

/**
 * 服务模块右侧ListView点击条目处理类
 */
final class ServiceItemClickListener implements View.OnClickListener {
	
	final ServiceRightAdapter owner;
	private final int groupPosition;
	private final int childPosition;
	private final RelativeLayout itemLayout;

	ServiceItemClickListener(ServiceRightAdapter owner, int groupPosition, int childPosition, RelativeLayout itemLayout) {
		this.owner = owner;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.itemLayout = itemLayout;
	}

	@Override
	public final void onClick(View view) {
		OpBusinessSubItem opBusinessSubItem = owner.groupChildren.get(groupPosition).get(childPosition);
		// Type defaults to 2 and the gesture flag to 0. If either value fails to parse, the catch
		// keeps whatever was parsed before the failure, so a bad gesture value still leaves a good
		// type. Type 21 is sent as 2.
		int type = 2;
		int needGesture = 0;
		try {
			type = Integer.valueOf(opBusinessSubItem.getType());
			if(type == 21) {
				type = 2;
			}
			needGesture = Integer.valueOf(opBusinessSubItem.getNeedGesture());
		} catch (Exception e) {}
		ViewNavHelper
				.dispatchJumpWithGesture(owner.context,
						  opBusinessSubItem.getNeedLogin() + "" ,
						  type + "",
						  opBusinessSubItem.getAndroidAddress(),
						  opBusinessSubItem.getNativeArgs(),
						  opBusinessSubItem.getUrl(),
						  opBusinessSubItem.getName(),
						  opBusinessSubItem.getWebArgs(),
						  4,
						  needGesture);
		LogUtils.debugWithTag("zyf", "跳转url"+opBusinessSubItem.getUrl()+"跳转参数："+opBusinessSubItem.getWebArgs());
		
		// The marker is cleared only for entries flagged "1" whose "NewServerN" plus id key is not
		// yet recorded. Recording the key means a second tap does not lower the count again.
		if (owner.groupChildren.get(groupPosition).get(childPosition).getNewFunc() != null
				&& "1".equals(owner.groupChildren.get(groupPosition).get(childPosition).getNewFunc())
				&& !PrefsHelper.isFirstShow(owner.context, "NewServerN"
						+ owner.groupChildren.get(groupPosition).get(childPosition).getM_id())) {
			PrefsHelper.setFirstShow(owner.context,"NewServerN"+owner.groupChildren.get(groupPosition).get(childPosition).getM_id());
			PrefsHelper.decrementRedPointCount(owner.context,owner.groupTitles.get(groupPosition));
			
			// The "new" icon is taken to be the row's third child; if the layout differs, the cast
			// fails and the catch skips the step.
			try {
				((ImageView)itemLayout.getChildAt(2)).setVisibility(View.INVISIBLE);
			} catch (Exception e) {}
			
			if (PrefsHelper.getRedPointCount(owner.context,
					owner.groupTitles.get(groupPosition)) <= 0) {
				//得到相应的点
				try {
					// Climbs from the row to the container whose first child is the left ListView,
					// then takes that list's child at groupPosition. ListView children are only
					// the rows on screen, so the index matches groupPosition only while the list
					// shows its first row at the top.
					RelativeLayout parent = (((RelativeLayout)((LinearLayout)((ListView)((LinearLayout)itemLayout.getParent().getParent())
					.getChildAt(0)).getChildAt(groupPosition)).getChildAt(0)));
					 ((ImageView)parent.getChildAt(0)).setVisibility(View.INVISIBLE);
				}catch (Exception e) {}
			}
		}
		
	}

}
