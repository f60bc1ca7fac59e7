/*
 * On a successful query, copies the returned group details into a new VirtualNewService on the
 * activity, records the queried number as phoneInput and opens a non-cancelable
 * VirtualNetworkDialog handled by VirtualNewConfirmListener; on failure it clears the input and
 * asks for a valid number.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.VirtualNetworkDialog;

/**
 * 虚拟网络查询回调
 * 
 */
class VirtualNewQueryCallback extends BaseActivity3.DataCallback {
	private final VirtualNewActivity activity;
	private final String phoneNumber;

	VirtualNewQueryCallback(VirtualNewActivity activity, BaseActivity3 base,
			String phoneNumber) {
		base.super();
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		VirtualNewService vns = (VirtualNewService) result;
		if (success) {
			// Only the nine fields copied below carry over; anything else in vns is dropped.
			activity.vpmnService = new VirtualNewService();
			activity.vpmnService.setBillid(vns.getBillid());
			activity.vpmnService.setShort_no(vns.getShort_no());
			activity.vpmnService.setVpmn_name(vns.getVpmn_name());
			activity.vpmnService.setFee(vns.getFee());
			activity.vpmnService.setCity_no(vns.getCity_no());
			activity.vpmnService.setIs_white(vns.getIs_white());
			activity.vpmnService.setRent_time(vns.getRent_time());
			activity.vpmnService.setVpmn_id(vns.getVpmn_id());
			activity.vpmnService.setValidcount(vns.getValidcount());
			// Set before the dialog opens because VirtualNewConfirmListener reads phoneInput when
			// the right button is pressed.
			activity.phoneInput = phoneNumber;
			activity.progressHelper = new VirtualNetworkDialog(activity,
					new VirtualNewConfirmListener(activity), activity.vpmnService,activity.newService);
			activity.progressHelper.show();
			activity.progressHelper.setCancelable(false);
		} else {
			// Any failure, not just a bad number, shows this same message.
			activity.numberInput.setText("");
			ToastUtil.showToastText(activity.context, "请输入正确的浙江移动号码",
					false);
		}
	}
}
