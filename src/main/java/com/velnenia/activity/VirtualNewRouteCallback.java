/*
 * Routes the user after a virtual network lookup: a non-empty short_no opens VirtualNewActivity
 * with the group details, while an empty short_no or a failed request opens VirtualActivity.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

/**
 * 虚拟网络
 * 
 * 
 */
class VirtualNewRouteCallback extends BaseActivity3.DataCallback {
	private final BusinessPublicActivity activity;

	VirtualNewRouteCallback(BusinessPublicActivity activity,
			BaseActivity3 base) {
		base.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		VirtualNewService ns = ((VirtualNewService) result);
		if (success) {
			// A null short_no throws NullPointerException here instead of falling through to
			// VirtualActivity.
			if (!ns.getShort_no().equals("")) {
				Intent intent = new Intent(activity, VirtualNewActivity.class);
				intent.putExtra("short_no", ns.getShort_no());
				intent.putExtra("Vpmn_id", ns.getVpmn_id());
				intent.putExtra("vpmn_name", ns.getVpmn_name());
				intent.putExtra("billid", ns.getBillid());
				intent.putExtra("rent_time", ns.getRent_time());
				intent.putExtra("fee", ns.getFee());
				intent.putExtra("city_no", ns.getCity_no());
				// is_white goes through String.valueOf, so VirtualNewActivity receives it as a
				// String.
				intent.putExtra("is_white", String.valueOf(ns.getIs_white()));
				intent.putExtra("validcount", ns.getValidcount());
				// flag, code and serialid are fixed values on this path.
				intent.putExtra("flag", "0");
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<" + ns.getVpmn_name());
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, VirtualActivity.class);
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				activity.startActivity(intent);
			}

		} else {
			// Failure opens VirtualActivity with the same empty code and serialid as the empty
			// short_no case.
			Intent intent = new Intent(activity, VirtualActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			activity.startActivity(intent);
		}
	}
}
