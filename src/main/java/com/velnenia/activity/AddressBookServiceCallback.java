/*
 * Turns the server's reply to a virtual-network query about an entered number into a dialog on
 * AddressBookNewActivity2. On success the reply's fields are copied into a new VirtualNewService
 * on the activity, and that copy is passed to a VirtualNetworkDialog; on failure a fixed toast is
 * shown.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.VirtualNetworkDialog;

final class AddressBookServiceCallback extends BaseActivity3.DataCallback
{
	final AddressBookNewActivity2	activity;
	private final String			number;

	AddressBookServiceCallback(AddressBookNewActivity2 activity, BaseActivity3 baseActivity, String number)
	{
		baseActivity.super();
		this.activity = activity;
		this.number = number;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception
	{
		// The cast happens before the success check, so data must be a VirtualNewService even when
		// the request failed.
		final VirtualNewService newService = (VirtualNewService) data;
		if(success)
		{
			// A fresh object receives only these nine fields, so the dialog works on a copy rather
			// than on the reply object itself.
			activity.virtualService = new VirtualNewService();
			activity.virtualService.setBillid(newService.getBillid());
			activity.virtualService.setShort_no(newService.getShort_no());
			activity.virtualService.setVpmn_name(newService.getVpmn_name());
			activity.virtualService.setFee(newService.getFee());
			activity.virtualService.setCity_no(newService.getCity_no());
			activity.virtualService.setIs_white(newService.getIs_white());
			activity.virtualService.setRent_time(newService.getRent_time());
			activity.virtualService.setVpmn_id(newService.getVpmn_id());
			activity.virtualService.setValidcount(newService.getValidcount());
			// The queried number is kept on the activity so that AddressDialogClickListener can
			// use it once the user answers the dialog.
			activity.pendingText = number;
			activity.helper = new VirtualNetworkDialog(activity, new AddressDialogClickListener(activity), activity.virtualService, activity.newVirtualService);
			activity.helper.show();
			// The dialog is made non-cancelable, so it can only be closed through its own buttons.
			activity.helper.setCancelable(false);
		}
		else
		{
			ToastUtil.showToastText(activity.context, "请输入正确的示例运营商号码", false);
		}
	}
}
