/*
 * Dismisses the listener's activity's number-choice dialog if it exists and is still showing.
 */
package com.velnenia.activity;

/**
 * 号码选择弹框消失线程类
 *
 */
class DismissDialogRunnable2 implements Runnable {
	final PhoneNumberItemClickListener clickListener;

	DismissDialogRunnable2(PhoneNumberItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// Both checks skip dismiss when the dialog is null or already closed.
		if ((clickListener.activity.chargeNumDialog != null)
				&& (clickListener.activity.chargeNumDialog.isShowing())) {
			clickListener.activity.chargeNumDialog.dismiss();
		}
	}
}
