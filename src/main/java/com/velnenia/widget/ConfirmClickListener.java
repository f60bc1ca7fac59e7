/*
 * Passes confirm clicks to the dialog's listener; it never dismisses the dialog, and it does
 * nothing when no listener is set.
 */
package com.velnenia.widget;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	final ConfirmDialog2 mDialog;

	ConfirmClickListener(ConfirmDialog2 confirmdialog) {
		mDialog = confirmdialog;
	}

	public void onClick(View view) {
		if(mDialog.mListener != null) {
			mDialog.mListener.onConfirm();
		}
	}
}
