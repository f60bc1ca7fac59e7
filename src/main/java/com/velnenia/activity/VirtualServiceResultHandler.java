package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

/**
 * Opens the virtual network screen for the service result: VirtualNewActivity when a short number
 * came back, VirtualActivity otherwise.
 */
final class VirtualServiceResultHandler extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	VirtualServiceResultHandler(BusinesshandingActivity paramBusinesshandingActivity3, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = paramBusinesshandingActivity3;
	}

	@Override
	public final void processData(Object result, boolean paramBoolean) throws Exception {
		VirtualNewService localVirtualNewService = (VirtualNewService) result;
		// A failed request and an empty short number end up the same way: VirtualActivity starts
		// with empty code and serialid extras.
		if (paramBoolean) {
			Intent localIntent23;
			if (!localVirtualNewService.getShort_no().equals("")) {
				localIntent23 = new Intent(activity, VirtualNewActivity.class);
				localIntent23.putExtra("short_no", localVirtualNewService.getShort_no());
				// Extra keys must match what VirtualNewActivity reads, including the capital V in
				// Vpmn_id.
				localIntent23.putExtra("Vpmn_id", localVirtualNewService.getVpmn_id());
				localIntent23.putExtra("vpmn_name", localVirtualNewService.getVpmn_name());
				localIntent23.putExtra("billid", localVirtualNewService.getBillid());
				localIntent23.putExtra("rent_time", localVirtualNewService.getRent_time());
				localIntent23.putExtra("fee", localVirtualNewService.getFee());
				localIntent23.putExtra("city_no", localVirtualNewService.getCity_no());
				// Sent as a String, so the receiver must read is_white as a String extra.
				localIntent23.putExtra("is_white", String.valueOf(localVirtualNewService.getIs_white()));
				localIntent23.putExtra("validcount", localVirtualNewService.getValidcount());
				localIntent23.putExtra("flag", "0");
				localIntent23.putExtra("code", "");
				localIntent23.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<" + localVirtualNewService.getVpmn_name());
				activity.startActivity(localIntent23);
			} else {
				localIntent23 = new Intent(activity, VirtualActivity.class);
				localIntent23.putExtra("code", "");
				localIntent23.putExtra("serialid", "");
				activity.startActivity(localIntent23);
			}
		} else {
			Intent localIntent25 = new Intent(activity, VirtualActivity.class);
			localIntent25.putExtra("code", "");
			localIntent25.putExtra("serialid", "");
			activity.startActivity(localIntent25);
		}
	}
}
