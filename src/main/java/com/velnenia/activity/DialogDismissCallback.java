package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * Confirming only closes the dialog; the activity reference is not used.
 */
final class DialogDismissCallback implements ConfirmDialog.ConfirmListener {
	final PwdActivity activity;
	private final ConfirmDialog dialog;

	DialogDismissCallback(PwdActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm() {
		this.dialog.dismiss();
	}
}
