/*
 * Handles clicks in the Handle tab grid of NewServerFragment. It reads the item at the clicked
 * position from the fragment's handleList and starts its jump. It then clears that item's red
 * point and updates the unread counters in PrefsHelper. If the counter has dropped to zero, it
 * also sets the visibility of the host activity's tab 1.
 */
package com.velnenia.enterance.Fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

/**新版服务 - 办理 Tab 列表项点击事件*/
final class HandleItemClickListener implements AdapterView.OnItemClickListener
{
	final NewServerFragment fragment;

	/**
	 * Same flow as the query listener, but over handleList. Any exception here is caught
	 * and logged.
	 */
	HandleItemClickListener(NewServerFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			LogUtils.debug("gv_handle.onItemClick=" + position);
			if(fragment.handleList==null)
				return;
			
			// Positions past the end of handleList are ignored, so a grid with extra cells does
			// nothing when they are clicked.
			if(position < fragment.handleList.size()){
				NewService.NewServiceItem item =fragment.handleList.get(position);
				ViewNavHelper.dispatchJumpWithGesture((BaseActivity3) fragment.getActivity(),""+item.getNeed_login(),""+item.getType(),
						  item.getViewname()
						, item.getNative_args(),item.getUrl(),item.getUrl_title(),item.getWeb_args(),4,item.need_gesture);
				
				//清除红点
				v.findViewById(R.id.red_point).setVisibility(View.INVISIBLE);
				
				// The stored value for this m_id is read before clearRedPoint runs on the same
				// key. The counter is decremented only when that value is 1 and sw_type is 1.
				if ((PrefsHelper.getRedPointValue(fragment.getActivity(),item.getM_id()+"")==1)&&(item.getSw_type()==1)) {
					PrefsHelper.decrementRedPointNumber(fragment.getActivity());
				}

				PrefsHelper.clearRedPoint(fragment.getActivity(),item.getM_id()+"");
				// When no strong red points remain, tab 1 keeps its dot only if weak red points
				// are left. Casting the activity to NewMainActivity throws if it is another type,
				// and that exception goes to the catch below.
				if (PrefsHelper.getRedPointNumber(fragment.getActivity()) <= 0) {
					//再判断弱红点数量
					if (PrefsHelper.getRedPointWeakNumber(fragment.getActivity()) <= 0) {
						((NewMainActivity) fragment.getActivity()).setTabVisibility(1,View.INVISIBLE);
					}else
					{
						((NewMainActivity) fragment.getActivity()).setTabVisibility(1,View.VISIBLE);
					}
					PrefsHelper.clearRedPoint(fragment.getActivity(), "service");
				}
			}
		} catch (Exception e) {
			Log.e("HandleItemClickListener", "onItemClick failed at position " + position, e);
		}
	}
}
