package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

/**
 * Routes like the result handler: a non-empty short number opens VirtualNewActivity with the
 * service fields, and anything else opens VirtualActivity.
 */
final class VirtualServiceStartHandler extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	VirtualServiceStartHandler(BusinesshandingActivity paramBusinesshandingActivity2, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = paramBusinesshandingActivity2;
	}

	@Override
	public final void processData(Object result, boolean paramBoolean) throws Exception {
		VirtualNewService localVirtualNewService = (VirtualNewService) result;
		// A failed request also lands on VirtualActivity, with empty code and serialid.
		if (paramBoolean) {
			Intent localIntent22;
			if (!localVirtualNewService.getShort_no().equals("")) {
				localIntent22 = new Intent(activity,
						VirtualNewActivity.class);
				localIntent22.putExtra("short_no",
						localVirtualNewService.getShort_no());
				// The key Vpmn_id is case-sensitive and must match the reader in
				// VirtualNewActivity.
				localIntent22.putExtra("Vpmn_id",
						localVirtualNewService.getVpmn_id());
				localIntent22.putExtra("vpmn_name",
						localVirtualNewService.getVpmn_name());
				localIntent22
						.putExtra("billid", localVirtualNewService.getBillid());
				localIntent22.putExtra("rent_time",
						localVirtualNewService.getRent_time());
				localIntent22.putExtra("fee", localVirtualNewService.getFee());
				localIntent22.putExtra("city_no",
						localVirtualNewService.getCity_no());
				// is_white is sent in its String form.
				localIntent22.putExtra("is_white", String.valueOf(localVirtualNewService.getIs_white()));
				localIntent22.putExtra("validcount",
						localVirtualNewService.getValidcount());
				// flag is always "0" on this path.
				localIntent22.putExtra("flag", "0");
				localIntent22.putExtra("code", "");
				localIntent22.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为",
						"<<<<<<<<" + localVirtualNewService.getVpmn_name());
				activity.startActivity(localIntent22);
			} else {
				localIntent22 = new Intent(activity,
						VirtualActivity.class);
				localIntent22.putExtra("code", "");
				localIntent22.putExtra("serialid", "");
				activity.startActivity(localIntent22);
			}
		} else {
			Intent localIntent24 = new Intent(activity,
					VirtualActivity.class);
			localIntent24.putExtra("code", "");
			localIntent24.putExtra("serialid", "");
			activity.startActivity(localIntent24);
		}
	}
}
