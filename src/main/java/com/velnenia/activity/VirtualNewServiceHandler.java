/*
 * Handles the reply of a VirtualNewService request. On success it decrements remainingInvites,
 * updates the alert text and toasts the reply message. When the count reaches zero, it reloads
 * contacts if fromWhich is "address" and the call log otherwise. On failure it shows the message
 * unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil;

final class VirtualNewServiceHandler extends BaseActivity3.DataCallback
{
	final AddressBookNewActivity2 activity;

	VirtualNewServiceHandler(final AddressBookNewActivity2 addressBookNewActivity, final BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = addressBookNewActivity;
	}

	@Override
	public final void processData(Object result, boolean success) throws Exception {
		VirtualNewService carrier = (VirtualNewService) result;
		if (success) {
			activity.remainingInvites--;
			AddressBookNewActivity2.updateAlertText(activity);
			// Only the exact value 0 triggers a reload. For example, 1 becomes 0 and reloads,
			// while a count already at 0 becomes -1 and does not.
			if (activity.remainingInvites == 0) {
				if ("address".equals(activity.fromWhich)) {
					activity.loadContacts();
				} else {
					activity.loadCallLog();
				}
			}
			ToastUtil.showToastText(activity.context, carrier.getMsg() +"", false);
		} else {
			if (carrier.getRemindType() == null || !"1".equals(carrier.getRemindType())) {
				ToastUtil.showToastText(activity, carrier.getMsg()+"", false);
			}
		}
	}

}
