/*
 * Toasts the server message for a virtual network request whether it succeeded or failed, unless
 * remindType is "1"; it changes no activity state.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.ToastUtil;

/**
 * 虚拟网络错误回调
 * 
 */
class VirtualNewErrorCallback extends BaseActivity3.DataCallback {
	private final VirtualNewActivity activity;

	VirtualNewErrorCallback(VirtualNewActivity activity, BaseActivity3 base) {
		base.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		VirtualNewService vns = (VirtualNewService) result;
		// Both branches make the same check, so success does not change the outcome.
		if (success) {
			if ((vns.getRemindType() == null)
					|| (!"1".equals(vns.getRemindType()))) {
				ToastUtil.showToastText(activity, vns.getMsg() + "", false);
			}
		} else if ((vns.getRemindType() == null)
				|| (!"1".equals(vns.getRemindType()))) {
			ToastUtil.showToastText(activity, vns.getMsg() + "", false);
		}
	}
}
