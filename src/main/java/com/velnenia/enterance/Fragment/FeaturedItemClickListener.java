/*
 * Handles clicks on the first Featured row. It reads the clicked FeaturedFirstItem and passes its
 * navigation fields, with the parsed type and gesture flag, to
 * ViewNavHelper.dispatchJumpWithGesture on the host activity.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FeaturedFirstItem;

import java.util.List;

/**Featured第一行 项点击 */
final class FeaturedItemClickListener implements AdapterView.OnItemClickListener
{
	final HomeServerFragment fragment;
	private final List items;

	FeaturedItemClickListener(HomeServerFragment f, List items) {
		fragment = f;
		this.items = items;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// The click position is used directly as an index into items, so items must match the
		// adapter's order.
		FeaturedFirstItem item =(FeaturedFirstItem)items.get(position);
		int type=2;
		int need_gesture=0;
		// Type is parsed before the gesture flag. If type fails to parse, both keep their defaults
		// (2 and 0). If only the gesture fails, the parsed type is kept. For example, a type of
		// "21" is passed on as "2".
		try{
			type=Integer.valueOf(item.getType());
			if(type==21)
				type=2;
			need_gesture=Integer.valueOf(item.getNeedGesture());
		}catch(Exception e){}
		
		ViewNavHelper.dispatchJumpWithGesture((BaseActivity3) fragment.getActivity(),""+item.getLogin(),String.valueOf(type),
				  item.getAndroidAddress()
				,item.getNativeArgs(),item.getUrl(),item.getUrltitle(),item.getParams(),4,need_gesture);
		
	}
	
	
}
