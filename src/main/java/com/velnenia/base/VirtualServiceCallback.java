package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

/**
 * Routes to the virtual network screens. An empty short number or a failed response opens
 * VirtualActivity; otherwise VirtualNewActivity gets the group details.
 */
final class VirtualServiceCallback extends BaseActivity3.DataCallback {
	final BaseActivity3 host;

	VirtualServiceCallback(BaseActivity3 outer, BaseActivity3 activity) {
		outer.super();
		host = activity;
	}

	@Override
	public final void processData(Object paramObject, boolean paramBoolean)
			throws Exception {
		VirtualNewService vs = (VirtualNewService) paramObject;
		if (paramBoolean) {
			// Only an empty string picks the plain screen; the value is dereferenced, so it must
			// be non-null.
			if (vs.getShort_no().equals("")) {
				Intent localIntent2 = new Intent(host,
						VirtualActivity.class);
				localIntent2.putExtra("code", "");
				localIntent2.putExtra("serialid", "");
				host.startActivity(localIntent2);
			} else {
				Intent localIntent1 = new Intent(host,
						VirtualNewActivity.class);
				localIntent1.putExtra("short_no", vs.getShort_no());
				localIntent1.putExtra("Vpmn_id",
						vs.getVpmn_id());
				localIntent1.putExtra("vpmn_name", vs
						.getVpmn_name());
				localIntent1.putExtra("billid", vs.getBillid());
				localIntent1.putExtra("rent_time", vs.getRent_time());
				localIntent1.putExtra("fee", vs.getFee());
				localIntent1.putExtra("city_no", vs.getCity_no());
				// is_white is converted with String.valueOf so the extra is always a string.
				localIntent1.putExtra("is_white", String.valueOf(vs.getIs_white()));// 是否在白名单
				localIntent1.putExtra("validcount", vs.getValidcount());// 剩余可订购次数
				// Flag "0" and empty code and serialid are fixed for this entry.
				localIntent1.putExtra("flag", "0");
				localIntent1.putExtra("code", "");
				localIntent1.putExtra("serialid", "");
				LogUtils.debugWithTag("输出内容为", "<<<<<<<<"
								+ vs.getVpmn_name());
				host.startActivity(localIntent1);
			}
		} else {
			// A failed response opens the same plain screen as an empty short number.
			Intent localIntent2 = new Intent(host,
					VirtualActivity.class);
			localIntent2.putExtra("code", "");
			localIntent2.putExtra("serialid", "");
			host.startActivity(localIntent2);
		}
	
	}

}
