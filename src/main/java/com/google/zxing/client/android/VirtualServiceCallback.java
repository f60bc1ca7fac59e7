/*
 * Receives the outcome of a virtual-network query as a BaseActivity3.DataCallback and opens the
 * next screen. When the query succeeds with a non-empty short number, VirtualNewActivity is
 * started with the service's fields. In every other case VirtualActivity is started instead. Every
 * path forwards the activity's code and serialId.
 */
package com.google.zxing.client.android;

import android.content.Intent;

import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

/**
 * 虚拟网查询结果处理
 */

final class VirtualServiceCallback extends BaseActivity3.DataCallback {

	final CaptureActivity activity;
	
	VirtualServiceCallback(CaptureActivity activity, BaseActivity3 baseActivity3) {
		// DataCallback is an inner class of BaseActivity3, so the qualified super call binds this
		// callback to the given outer instance.
		baseActivity3.super();
		this.activity=activity;
	}
	
	@Override
	public void processData(Object data, boolean success) throws Exception {
		// The cast runs before success is checked, so data must be a VirtualNewService on both
		// paths.
		VirtualNewService service = (VirtualNewService) data;
		if (success) {
			// An empty short number leads to the same screen as a failed query.
			if (!service.getShort_no().equals("")) {
				Intent intent = new Intent(activity, VirtualNewActivity.class);
				intent.putExtra("short_no", service.getShort_no());
				intent.putExtra("Vpmn_id", service.getVpmn_id());
				intent.putExtra("vpmn_name", service.getVpmn_name());
				intent.putExtra("billid", service.getBillid());
				intent.putExtra("rent_time", service.getRent_time());
				intent.putExtra("fee", service.getFee());
				intent.putExtra("city_no", service.getCity_no());
				// Passed as a String, so the receiving screen must read this extra as a string.
				intent.putExtra("is_white", String.valueOf(service.getIs_white()));
				intent.putExtra("validcount", service.getValidcount());
				intent.putExtra("flag", "0");
				intent.putExtra("code", activity.code);
				intent.putExtra("serialid", activity.serialId);
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<"
						+ service.getVpmn_name());
				activity.startActivity(intent);
			} else {
				Intent virtualIntent = new Intent(activity, VirtualActivity.class);
				virtualIntent.putExtra("code", activity.code);
				virtualIntent.putExtra("serialid", activity.serialId);
				activity.startActivity(virtualIntent);
			}
		} else {
			Intent fallbackIntent = new Intent(activity, VirtualActivity.class);
			fallbackIntent.putExtra("code", activity.code);
			fallbackIntent.putExtra("serialid", activity.serialId);
			activity.startActivity(fallbackIntent);
		}
	}
}
