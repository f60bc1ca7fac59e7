/*
 * Binds the free-resource list returned for MyFlowActivity to its bag list view. On failure it
 * shows the server message unless the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.adapter.FlowBagAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FreeResourceList;
import com.velnenia.utils.ToastUtil;

final class FreeResourceCallback extends BaseActivity3.DataCallback {
	final MyFlowActivity activity;

	FreeResourceCallback(MyFlowActivity myFlowActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = myFlowActivity;
	}

	@Override
	public final void processData(Object result, boolean success)throws Exception
	{
		FreeResourceList freeflowbag = (FreeResourceList)result;

		if(success)
		{
			// The field named dayFlowAdapter holds a FlowBagAdapter over the free resources and is
			// bound to bagListView. The day-list callback uses bagFlowAdapter with dayListView
			// instead.
			activity.freeResourceList = freeflowbag.getList();
			activity.dayFlowAdapter = new FlowBagAdapter(activity, activity.freeResourceList);
			activity.bagListView.setAdapter(activity.dayFlowAdapter);
			activity.dayFlowAdapter.notifyDataSetChanged();
		}
		else if(freeflowbag.getRemindType() ==null||!"1".equals(freeflowbag.getRemindType()))
		{
			ToastUtil.showToastText(activity, freeflowbag.getMsg() +"", false);
		}
	}
}
