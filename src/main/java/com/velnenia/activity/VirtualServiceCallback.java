/*
 * Chooses the virtual-network screen to open from MoreActivities, based on the server's service
 * query. A successful reply with a non-empty short number opens VirtualNewActivity with the
 * reply's fields as extras. A reply with an empty short number, or a failed request, opens
 * VirtualActivity. Every path passes empty code and serialid extras.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

final class VirtualServiceCallback extends BaseActivity3.DataCallback
{
	final MoreActivities activity;

	VirtualServiceCallback(MoreActivities activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception
	{
		// The cast comes before the success check, so data must be a VirtualNewService even on
		// failure.
		final VirtualNewService newService = (VirtualNewService) data;
		if(success)
		{
			// A short number is present: open the virtual network details
			if(!newService.getShort_no().equals(""))
			{
				Intent intent = new Intent(activity, VirtualNewActivity.class);

				intent.putExtra("short_no", newService.getShort_no());
				intent.putExtra("Vpmn_id", newService.getVpmn_id());
				intent.putExtra("vpmn_name", newService.getVpmn_name());
				intent.putExtra("billid", newService.getBillid());
				intent.putExtra("rent_time", newService.getRent_time());
				intent.putExtra("fee", newService.getFee());
				intent.putExtra("city_no", newService.getCity_no());
				// is_white is sent as a String, unlike the other extras, which keep the getter's
				// own type.
				intent.putExtra("is_white", String.valueOf(newService.getIs_white()));

				intent.putExtra("validcount", newService.getValidcount());

				// flag "0" is passed to VirtualNewActivity together with empty code and serialid
				// values.
				intent.putExtra("flag", "0");

				intent.putExtra("code", "");
				intent.putExtra("serialid", "");

				LogUtils.debugWithTag("输出内容为", "<<<<<<<<" + newService.getVpmn_name());
				activity.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(activity, VirtualActivity.class);

				intent.putExtra("code", "");
				intent.putExtra("serialid", "");

				activity.startActivity(intent);
			}
		}
		else
		{
			// A failed request opens the same screen as a reply with an empty short number.
			Intent intent = new Intent(activity, VirtualActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");

			activity.startActivity(intent);
		}
	}
}
