/*
 * On success, replaces the activity's product list with the returned one, logs each product name
 * and binds a new PublicListAdapter to the result list; on failure it toasts the server message
 * unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PublicList;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;

import java.util.Iterator;

/**
 * 批量业务产品列表回调
 * 
 * 
 */
class PublicListCallback extends BaseActivity3.DataCallback {
	private final BusinessPublicActivity activity;

	PublicListCallback(BusinessPublicActivity activity,
			BaseActivity3 base) {
		base.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		PublicList pl = (PublicList) result;
		if (success) {

			activity.publicLists = pl.getList();
			// Logging loop only; a null list from getList throws NullPointerException here.
			Iterator<PublicList> pit = activity.publicLists.iterator();
			while (pit.hasNext()) {
				PublicList key = pit.next();
				LogUtils.debugWithTag("输出产品名称",
						">>>>>>>>" + key.getMarketname());
			}
			// A new adapter is built on each success rather than refreshing the old one.
			activity.adapter = new com.velnenia.adapter.PublicListAdapter(activity,
					activity.publicLists);
			activity.resultList.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
		} else {
			if (pl.getRemindType() == null
					|| !"1".equals(pl.getRemindType())) {
				ToastUtil.showToastText(activity,
						pl.getMsg() + "", false);
			}
		}
	}
}
