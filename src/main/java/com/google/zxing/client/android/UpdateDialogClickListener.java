/*
 * Reacts to update-dialog buttons by view id: "update now" only dismisses the dialog, "update
 * later" dismisses the loading dialog and finishes the scanner activity, and other ids are
 * ignored.
 */
package com.google.zxing.client.android;

import android.view.View;

import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

final class UpdateDialogClickListener implements UpdateDialog.ButtonListener {

	final CaptureActivity activity;
	UpdateDialogClickListener(CaptureActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onClick3(View v) {
		switch (v.getId()) {
		case R.id.btn_update_now:
			activity.updateDialog.dismiss();
			break;
		case R.id.btn_update_later:
			LoadingDialogManager.instance.dismiss();
			activity.finish();
			break;
		default:
			break;
		}
	}

}
