/*
 * Click handler that dismisses the confirm dialog it holds, whichever view was clicked.
 */
package com.velnenia.widget;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	final ConfirmDialog2 mDialog;

	CancelClickListener(ConfirmDialog2 dialog) {
		mDialog = dialog;
	}

	public void onClick(View view) {
		mDialog.dismiss();
	}
}
