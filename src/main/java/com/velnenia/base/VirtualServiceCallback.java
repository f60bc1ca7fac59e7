/*
 * Routes the VirtualNewService reply to one of two screens. A failure or an empty short number
 * opens VirtualActivity with blank code and serialid. A non-empty short number opens
 * VirtualNewActivity with the service's fields as extras.
 */
package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

final class VirtualServiceCallback extends BaseActivity3.DataCallback {
	final BaseActivity3 host;

	VirtualServiceCallback(BaseActivity3 outer, BaseActivity3 activity) {
		outer.super();
		host = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {
		VirtualNewService vs = (VirtualNewService) data;
		if (success) {
			// A null short number throws a NullPointerException here instead of taking either
			// branch.
			if (vs.getShort_no().equals("")) {
				Intent intent = new Intent(host,
						VirtualActivity.class);
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				host.startActivity(intent);
			} else {
				Intent intent = new Intent(host,
						VirtualNewActivity.class);
				intent.putExtra("short_no", vs.getShort_no());
				intent.putExtra("Vpmn_id",
						vs.getVpmn_id());
				intent.putExtra("vpmn_name", vs
						.getVpmn_name());
				intent.putExtra("billid", vs.getBillid());
				intent.putExtra("rent_time", vs.getRent_time());
				intent.putExtra("fee", vs.getFee());
				intent.putExtra("city_no", vs.getCity_no());
				// String.valueOf makes the extra a String, whatever type the getter returns.
				intent.putExtra("is_white", String.valueOf(vs.getIs_white()));// 是否在白名单
				intent.putExtra("validcount", vs.getValidcount());// 剩余可订购次数
				// flag "0" and the empty code and serialid are fixed on every launch of this
				// screen.
				intent.putExtra("flag", "0");
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<"
								+ vs.getVpmn_name());
				host.startActivity(intent);
			}
		} else {
			// A failed reply opens the same screen as the empty-short-number case, with the same
			// blank extras.
			Intent intent = new Intent(host,
					VirtualActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			host.startActivity(intent);
		}
	
	}

}
