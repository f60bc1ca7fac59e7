/*
 * Routes the user after a virtual-network query. A successful result with a non-empty short_no
 * opens VirtualNewActivity carrying the service's details. An empty short_no or a failed query
 * opens VirtualActivity with only empty code and serialid extras.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

final class VirtualServiceResultHandler extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	VirtualServiceResultHandler(BusinesshandingActivity businesshandingActivity, BaseActivity3 baseActivity) {
		// The qualified super call gives the inner DataCallback its enclosing BaseActivity3
		// instance.
		baseActivity.super();
		activity = businesshandingActivity;
	}

	@Override
	public final void processData(Object result, boolean success) throws Exception {
		VirtualNewService service = (VirtualNewService) result;
		if (success) {
			Intent intent;
			if (!service.getShort_no().equals("")) {
				intent = new Intent(activity, VirtualNewActivity.class);
				intent.putExtra("short_no", service.getShort_no());
				intent.putExtra("Vpmn_id", service.getVpmn_id());
				intent.putExtra("vpmn_name", service.getVpmn_name());
				intent.putExtra("billid", service.getBillid());
				intent.putExtra("rent_time", service.getRent_time());
				intent.putExtra("fee", service.getFee());
				intent.putExtra("city_no", service.getCity_no());
				// is_white is sent through String.valueOf, so it arrives as a String extra rather
				// than in its original type.
				intent.putExtra("is_white", String.valueOf(service.getIs_white()));
				intent.putExtra("validcount", service.getValidcount());
				// flag is fixed at "0", and code and serialid are empty strings, the same empty
				// values that both VirtualActivity branches send.
				intent.putExtra("flag", "0");
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<" + service.getVpmn_name());
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity, VirtualActivity.class);
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				activity.startActivity(intent);
			}
		} else {
			// A failed query lands on the same screen as a success with no short number.
			Intent intent = new Intent(activity, VirtualActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			activity.startActivity(intent);
		}
	}
}
