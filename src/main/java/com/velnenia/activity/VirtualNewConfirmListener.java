/*
 * Handles the virtual network dialog buttons: the right button adds activity.phoneInput as a
 * member, and every listed button closes the dialog and clears the number input.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.VirtualNetworkDialog;
import com.example.businesshall.R;

/**
 * 虚拟网络弹框确认监听
 *
 */
class VirtualNewConfirmListener implements VirtualNetworkDialog.ClickCallback {
	private final VirtualNewActivity activity;

	VirtualNewConfirmListener(VirtualNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
		case R.id.btn_queren1:
		case R.id.btn_queren2:
			activity.progressHelper.dismiss();
			activity.numberInput.setText("");
			break;
		case R.id.btn_right:
			// phoneInput is set by VirtualNewQueryCallback before this dialog is shown.
			VirtualNewActivity.addVirtualMember(activity, activity.phoneInput, activity.vpmnId,
					activity.vpmnName);
			activity.progressHelper.dismiss();
			activity.numberInput.setText("");
			break;
		default:
			break;
		}
	}
}
