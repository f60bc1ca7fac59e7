/*
 * On confirm, starts a direct phone call to the hall's number and closes the confirm dialog.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog2;

/**
 * 营业厅呼叫确定对话框监听
 * 
 */
class HallCallConfirmListener implements ConfirmDialog2.OnConfirmListener {
	private final HallCallClickListener holder;
	private final HallInfos.HallInfo info;
	private final ConfirmDialog2 dialog;

	HallCallConfirmListener(HallCallClickListener holder,
			HallInfos.HallInfo info, ConfirmDialog2 dialog) {
		this.holder = holder;
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// ACTION_CALL dials without user review and needs the CALL_PHONE permission, otherwise
		// startActivity throws SecurityException.
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + info.getTelnumber()));
		holder.activity.startActivity(intent);
		dialog.dismiss();
	}
}
