/*
 * Handles a tap on one row of the number dropdown by reading the entry at its bound position from
 * the shared HomeDefaults.cachedList. An ordinary number goes into the activity's phone field. The
 * clear-history entry empties the stored "chargenum" preference and the activity's history list.
 * The dropdown closes in both cases.
 */
package com.velnenia.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.velnenia.activity.PaymentActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;

final class DropdownItemClickListener implements OnClickListener {
	final NumberSuggestAdapter owner;
	private final int position;
	
	DropdownItemClickListener(NumberSuggestAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
			// The size check skips taps on positions the list no longer holds after a newer filter
			// result replaced it.
			if(HomeDefaults.cachedList != null && HomeDefaults.cachedList.size()>position){
				String num = HomeDefaults.cachedList.get(position);
				LogUtils.error("onItemClick="+num);
				PaymentActivity activity = owner.activity;
				//隐藏下拉列表，并将选中的字显示在EditText中
				try {
					if(!num.contains("清除")){
						activity.phoneEdit.setText(num);
						activity.phoneEdit.setSelection(activity.phoneEdit.getText().toString().length());
						SystemUtils.hideKeyboard();
					}else{
						PrefsHelper.putString(activity, "user", "chargenum", "");
						if(null != activity.numberAdapter){
							activity.chargeNumHistory.clear();
							activity.numberAdapter.notifyDataSetChanged();
						}
					}
					activity.phoneEdit.dismissDropDown();
				} catch (Exception e) {
					LogUtils.error(e.toString());
				}				
			}
	}
}
