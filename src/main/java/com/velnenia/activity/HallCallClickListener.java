/*
 * Shows a confirm dialog with the hall's phone number and a call button; the call itself is placed
 * by HallCallConfirmListener.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog2;

/**
 * 营业厅点击呼叫监听器
 * 
 * 
 */
class HallCallClickListener implements View.OnClickListener {
	/**
	 * Package-visible so HallCallConfirmListener can start the call from this activity.
	 */
	final VelneNiaItemsActivity activity;
	private final HallInfos.HallInfo info;

	HallCallClickListener(VelneNiaItemsActivity activity,
			HallInfos.HallInfo info) {
		this.activity = activity;
		this.info = info;
	}

	// 营业厅拨打电话
	@Override
	public void onClick(View v) {
		ConfirmDialog2 dialog = new ConfirmDialog2(activity,
				info.getTelnumber() + "");
		dialog.mListener = new HallCallConfirmListener(this, info, dialog);
		dialog.mButtonText = "呼叫";
		dialog.show();
	}
}
