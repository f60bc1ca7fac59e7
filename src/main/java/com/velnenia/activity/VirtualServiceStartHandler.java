/*
 * Chooses the next screen from a virtual-network service result, step for step like
 * VirtualServiceResultHandler. Success with a non-empty short_no starts VirtualNewActivity
 * carrying the number, group id and name, bill id, rent time, fee, city, white-list flag and valid
 * count. Otherwise, including on failure, it starts VirtualActivity.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

final class VirtualServiceStartHandler extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	VirtualServiceStartHandler(BusinesshandingActivity businesshandingActivity, BaseActivity3 baseActivity) {
		// DataCallback is inner to BaseActivity3, so the enclosing activity instance must be
		// passed through this qualified super call.
		baseActivity.super();
		activity = businesshandingActivity;
	}

	@Override
	public final void processData(Object result, boolean success) throws Exception {
		VirtualNewService service = (VirtualNewService) result;
		if (success) {
			Intent intent;
			if (!service.getShort_no().equals("")) {
				intent = new Intent(activity,
						VirtualNewActivity.class);
				intent.putExtra("short_no",
						service.getShort_no());
				intent.putExtra("Vpmn_id",
						service.getVpmn_id());
				intent.putExtra("vpmn_name",
						service.getVpmn_name());
				intent
						.putExtra("billid", service.getBillid());
				intent.putExtra("rent_time",
						service.getRent_time());
				intent.putExtra("fee", service.getFee());
				intent.putExtra("city_no",
						service.getCity_no());
				// String.valueOf turns is_white into a String extra, so the receiving screen reads
				// a string.
				intent.putExtra("is_white", String.valueOf(service.getIs_white()));
				intent.putExtra("validcount",
						service.getValidcount());
				// The remaining extras are constants: flag "0", with empty code and serialid.
				intent.putExtra("flag", "0");
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为",
						"<<<<<<<<" + service.getVpmn_name());
				activity.startActivity(intent);
			} else {
				intent = new Intent(activity,
						VirtualActivity.class);
				intent.putExtra("code", "");
				intent.putExtra("serialid", "");
				activity.startActivity(intent);
			}
		} else {
			// Failure does not inspect the result's fields and goes to VirtualActivity.
			Intent intent = new Intent(activity,
					VirtualActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			activity.startActivity(intent);
		}
	}
}
